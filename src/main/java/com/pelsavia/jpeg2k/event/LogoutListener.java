package com.pelsavia.jpeg2k.event;

/**
 * This interface should be used by classes that need to be notified when the
 * user logs out.
 */
public interface LogoutListener
{
   /**
    * Kept separate from loggedout so a user switch can be handled differently.
    */
   public void userSwitched();
   public void loggedout();
}

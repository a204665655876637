/*
 * Checked exception with a message only, declared by DictionaryManager.OpenDictionary, so its
 * callers must catch or declare it.
 */
package com.pelsavia.jpeg2k.support.i18n;

public class DictionaryManagerException extends Exception
{   
   public DictionaryManagerException(String sMessage)
   {
      super(sMessage);
   }

}

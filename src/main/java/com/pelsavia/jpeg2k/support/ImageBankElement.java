package com.pelsavia.jpeg2k.support;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Holds one named image, its resource file name and whether the media tracker has finished loading
 * it.
 */
class ImageBankElement
{
   public Image m_bankImage;
   public String m_imageName;
   public String m_imageLocation;
   public boolean m_loaded;
   
   public ImageBankElement() {}
   
	/** 
	 * ImageBankElement()
	 * 
	 * Create a new image bank element
	 *
	 * @param sName - application's name for the Image
	 * @param sLocation - location prefix (not used)
	 * @param sFile - e.g. "CloseUp.gif"
	 */
	public ImageBankElement( String sName, String sLocation, String sFile )
	{
      m_imageName = sName;
      m_imageLocation = sFile;
      
      // Get the image into the bank:
      m_bankImage = GetImage(MakeURL(sFile));
      m_loaded = false;
   }
   
   /**
    * Resolves the file name against the images package on the class path; a missing resource gives
    * null.
    */
   private URL MakeURL( String sLocation )
   {
      URL cURL = null;

      try
      {
         cURL = getClass().getResource("/com/pelsavia/jpeg2k/images/" + sLocation );
      }
      catch( Exception e )
      {
         System.out.println( "Bad URL " + sLocation + ": " + e );
         e.printStackTrace();
      }
      
      return( cURL );
	}
   
   private static Image GetImage( URL aURL )
	{
		// Local data:
		Image aImage = null;
		
		// Do it:
		try
		{
			// getImage returns immediately; pixel data is fetched lazily.
			aImage =  Toolkit.getDefaultToolkit().getImage(aURL); 	
		}
		catch( Exception e )		
		{
			ApplicationContext.HandleException( e, "GENERAL", "Error loading image for URL: " + aURL );
		}
			
		return( aImage );

	}
   
   private static Image GetImage( String sLocation )
	{
	   // Local data:
      Image aImage = null;
           
      aImage = Toolkit.getDefaultToolkit().getImage(sLocation);          
     
      return( aImage );
	}
}

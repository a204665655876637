package com.pelsavia.jpeg2k.support;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.PixelGrabber;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;

public class ImageBank
{
   private MediaTracker m_CTracker;
   private Map m_CBankImages;
   private int  m_iCurrentTrackerID;
   private String m_sLocationPrefix;

   
   private static int m_iLastTrackerID = 0;

    
   /**
    * Tracker ID counter shared by every bank in the process, so each load waits only on the images
    * it registered itself.
    */
   public ImageBank( Component aParent, String sPrefix )
   {
      m_CTracker = new MediaTracker(aParent);	
      // Images are kept by name; adding a name that already exists replaces the earlier element.
      m_CBankImages = new HashMap(110);
      m_sLocationPrefix = sPrefix;
   }

      
   public void Add( String sName, String sLocation )
	{
		ImageBankElement aNewElement = new ImageBankElement( sName, m_sLocationPrefix, sLocation );
		m_CBankImages.put( sName, aNewElement );
	}
   
  
   public void Remove( String sKey )
	{
		m_CBankImages.remove(sKey);
	}

   
   /**
    * Loads the image on first request; returns null for an unknown name or when loading throws.
    */
   public Image Find( String sName )
	{	
		try
		{
			// Retrieve the ImageBankElement associated with sName:
			ImageBankElement pElement = (ImageBankElement)m_CBankImages.get(sName);
			
			// Return the Image (null if element was not found):
			if( pElement == null )
				return( null );
			else
			{
            if( !pElement.m_loaded )
               LoadElement(pElement) ;
           
				return( pElement.m_bankImage );
			}	
		}
		catch( Exception e )
		{			
			e.printStackTrace();
			
			return( null );
		}
	}
   
   
   /**
    * Same lazy load as Find, but wraps the image in a new ImageIcon on every call.
    */
   public ImageIcon findIcon( String sName )
	{	
		try
		{
         Image aImage = null;
         
			// Retrieve the ImageBankElement associated with sName:
			ImageBankElement pElement = (ImageBankElement)m_CBankImages.get(sName);
			
			// Return the Image (null if element was not found):
			if( pElement == null )
				return( null );
			else
			{
            if( !pElement.m_loaded )
               LoadElement(pElement);
           
            aImage = pElement.m_bankImage;
         
				return( new ImageIcon(aImage) );
			}	
		}
		catch( Exception e )
		{			
			e.printStackTrace();
			
			return( null );
		}
	}

   
   
   /**
    * An unknown key gives a null element, so this returns false rather than throwing.
    */
   public boolean Load(String sKey) throws Exception
   {
      ImageBankElement pElement = (ImageBankElement)m_CBankImages.get(sKey);
      
      return LoadElement(pElement);
   }
   
	//
	// LoadAll()
	//
	// Start loading the images and wait for them.
	//
	public void LoadAll() throws Exception
	{
		int iImages = 0;																									// Count how many images we're waiting for
		
		// The first ID issued is 0 and each later call takes the next one; IDs are never reused.
		m_iCurrentTrackerID = m_iLastTrackerID++;																			// Increment this and use it as the ID for tracking the current set of images
		
		for( Iterator itPP = m_CBankImages.values().iterator(); itPP.hasNext() ; )
		{
         ImageBankElement pElement = (ImageBankElement)itPP.next();
         
         // Only unloaded images are registered, so the count below tracks just those.
         if( !pElement.m_loaded )
         {
            iImages++;																									// Count this image
   
            m_CTracker.addImage( pElement.m_bankImage, m_iCurrentTrackerID );                  // Present this image to be tracked
         }
		}
      
      // Nothing was registered, so waiting or post-processing would do no work.
      if( iImages == 0 )
         return;																										// All of the images are loaded already... 
         
		try
		{
			m_CTracker.waitForID( m_iCurrentTrackerID );                                                         	// This call will block until everything we "added" above has loaded
		}
		catch( InterruptedException e ) {}
		catch( Exception e )
		{
			e.printStackTrace();
			return;
		}
		
		if( m_CTracker.isErrorID( m_iCurrentTrackerID ) )
			throw new Exception( "Error loading image " );
					
		// Loop through all ImageBankElements, post-processing all image data:                                                               
		for( Iterator itPP = m_CBankImages.values().iterator(); itPP.hasNext() ; )
		{
         ImageBankElement pElement = (ImageBankElement)itPP.next();
         PostProcessElement(pElement);
         pElement.m_loaded = true;
		}
	}
   
   /**
    * A null element gives false; an already loaded element gives true without touching the
    * tracker.
    */
   public boolean LoadElement(ImageBankElement pElement) throws Exception
   {
      if( pElement == null )
         return false;
      
      if( !pElement.m_loaded  )
      {
         // Start loading the image... 
         m_iCurrentTrackerID = m_iLastTrackerID++;																			// Increment this and use it as the ID for tracking the current set of images
		                                                                          
         m_CTracker.addImage( pElement.m_bankImage, m_iCurrentTrackerID );          
         
         
         // Now wait for it...
         try
         {
            m_CTracker.waitForID( m_iCurrentTrackerID );                                           // This call will block until everything we "added" above has loaded
         }
         catch( InterruptedException e ) {}
         catch( Exception e )
         {
            System.out.println( "Error loading Image: " + e.getMessage() );
            e.printStackTrace();
            return false;
         }
         
         if( m_CTracker.isErrorID( m_iCurrentTrackerID ) )
            throw new Exception( "Error loading image " );
      
         // Set only after the wait, so a failed or throwing load leaves the element to be tried
         // again.
         pElement.m_loaded = true;
      }
      
      return true;
   }
	
	//
	// PostProcessElement()
	//
	// Private, internal method that grabs the pixel data of GIF images
	//
	private void PostProcessElement( ImageBankElement Element )
	{
		Image aImage;
		
		int iVals[];
		int iWidth, iHeight, iSize;

		// Only GIFs are post-processed:
		if( !( Element.m_imageLocation.toLowerCase().endsWith( ".gif" ) ) )
			return;
		
		// Get the image, its dimensions and some useful variables:
		aImage = Element.m_bankImage;
		
		
		// Get the image's dimensions:
		iHeight = aImage.getHeight( ApplicationContext.JPegApplet );
		iWidth = aImage.getWidth( ApplicationContext.JPegApplet );
		// Dimensions are only known once the image has loaded; a 16x16 GIF gives a 256-entry
		// array.
		iSize = iWidth * iHeight;
		
		// Create a local variable to hold the pixels:
		iVals = new int[ iSize ];
		
		// Create a PixelGrabber to get to the pixel data:
		PixelGrabber pixelGrab = new PixelGrabber( aImage, 0, 0, iWidth, iHeight, iVals, 0, iWidth );
		
		// The following call will block until all the pixels are grabbed:
		try
		{
			pixelGrab.grabPixels();
		}
		catch( InterruptedException e )
		{
			// On interruption the element keeps its image and the caller still marks it loaded.
			System.out.println( "PostProcessElement() Exception:" + e );
			
			return;
		}
		
		Element.m_bankImage = aImage;
	}
}

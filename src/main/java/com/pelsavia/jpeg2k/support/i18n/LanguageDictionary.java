package com.pelsavia.jpeg2k.support.i18n;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Properties;

/**
 * Dictionaries translate integer ids or string keys to text in the user's language.
 * 
 * The dictionary file is read with java.util.Properties, so it contains
 * key=value pairs in text format, for example:
 * 
 *   1000=New
 *   1001=Delete
 */

class LanguageDictionary
{
   /**
    * Filled by Properties.load from an InputStream, which reads the text as ISO 8859-1.
    */
   private Properties m_CDictionaryElements;

   // The name of this dictionary
   private String m_sDictName;  

   // Create a new language dictionary.
   public LanguageDictionary()
   {
      m_CDictionaryElements = new Properties();
      m_sDictName = "";
   }

   /**
    * Open a dictionary.
    * @param sFilename
    */
   public void OpenDictionary(String sFilename) throws DictionaryManagerException
   {
      // Set before loading, so the name is kept even when opening fails.
      m_sDictName = sFilename;
      try
      { 
         if (!ApplicationContext.bApplication)
         {
            // As an applet, the file is read from the root URL and nothing is written locally.
            URL url = new URL(DictionaryManager.m_DictionaryRootPath + sFilename);
            m_CDictionaryElements.load(url.openStream());
         }
         else
         {
            // Use the dictionary file in the root path if it exists.
            File aFile = new File(DictionaryManager.m_DictionaryRootPath + sFilename);
            // Any missing name is created from the one embedded custom.dict, whatever sFilename
            // is. The copy goes line by line through the platform default charset, with line ends
            // rewritten to the platform's.
            if (!aFile.exists())
            {
               // Otherwise create it from the embedded custom dictionary.
               
               aFile.createNewFile();
               
               InputStream inputStream = getClass().getResourceAsStream
                              ("/com/pelsavia/jpeg2k/dictionaries/custom.dict");
               
               BufferedReader bSrc =
                  new BufferedReader(new InputStreamReader(inputStream)); 
               
               BufferedWriter bDst =
                  new BufferedWriter(new OutputStreamWriter(new FileOutputStream(aFile)));
               
               String line = "";
               while ((line = bSrc.readLine()) != null)
               {
                  bDst.write(line);
                  bDst.newLine();
               }

               bDst.flush();
               bDst.close();
               bSrc.close();
            }
            
            // After the dictionary is ensured to exist ... open it. 
            FileInputStream aFis = new FileInputStream(aFile);
            try
            {
               m_CDictionaryElements.load(aFis);
            }
            finally
            {
               aFis.close();
            }
         }
      }
      catch(Exception e)
      {
         throw new DictionaryManagerException("Exception in opening dictionary file: " + e.toString());
      }
   }

   /**
    * Translate the id into the user's language.
    * 
    * @param id
    * @return
    */
   public String Translate(int id)
   {
      Integer IHandle = new Integer(id);       
      // Keys are the id's decimal text, so 1000 looks up "1000"; a key written as "01000" never
      // matches.
      return m_CDictionaryElements.getProperty(IHandle.toString(), "[untranslated]");
   }

   /**
    * Translate the application specific string referenced by sKey
    * into the users language.
    * 
    * @param sKey
    * @return
    */
   public String Translate(String sKey)
   {
      return m_CDictionaryElements.getProperty(sKey, "");
   }

   /**
    * Determines if an element exists in the dictionary
    * @param id
    * @return
    */
   public boolean ElementExists(int id)
   {
      Integer IHandle = new Integer(id);       
      String sTranslate = m_CDictionaryElements.getProperty(IHandle.toString(), "[untranslated]");
      // A stored value that is literally [untranslated] is treated as missing.
      if (sTranslate.equals("[untranslated]"))
      {
         return false;
      }
      else
      {
         return true;
      }
   }
 
   /**
    * Determines if an element with the given key exists in the dictionary
    * @param sKey
    * @return
    */
   public boolean ElementExists(String sKey)
   {
      String sTranslate = m_CDictionaryElements.getProperty(sKey, "");
      // An entry with an empty value counts as missing.
      if (sTranslate.equals(""))
      {
         return false;
      }
      else
      {
         return true;
      }
   }

   /**
    * Returns this dictionarys name 
    * @return
    */
   public String DictionaryName()
   {
      return m_sDictName;
   }

}

package com.pelsavia.jpeg2k.support.i18n;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.Vector;

/**
 * Dictionary manager handles multiple language dictionaries.  Clients open any number
 * of dictionaries and call translate for their desired IDs.  
 * 
 * DictionaryManager caches all open dictionaries to prevent redundant 
 * opening of the same dictionary.  See LanguageDictionary for details on the file format.
 */
public class DictionaryManager
{
   
   // Root path or URL where the dictionaries are located
   public static String m_DictionaryRootPath;
   /**
    * Dictionaries are searched in the order they were opened, so that order sets translation
    * priority.
    */
   private Vector<LanguageDictionary> m_CDictionaries;

   /**
    * Sets the static root path that every instance shares and LanguageDictionary reads, so
    * creating another manager replaces it for all. As an applet, the path is the code base cut
    * before its last "App", plus the language and "/". For example, base/App/ becomes base/xx/ for
    * language xx. If "App" is absent or at index 0, the full code base is kept.
    */
   public DictionaryManager()
   {
      if (!ApplicationContext.bApplication)
      {
         
         m_DictionaryRootPath = ApplicationContext.JPegApplet.getCodeBase().toString();
         int iIndex = m_DictionaryRootPath.lastIndexOf("App");
         
         // Replace the code base path from "App" on with the language directory
         if (iIndex > 0)
         {
            m_DictionaryRootPath = m_DictionaryRootPath.substring(0, iIndex);
            m_DictionaryRootPath += ApplicationContext.JPegApplet.getLanguage();
            m_DictionaryRootPath += "/";
         }
      }
      else
      {
         m_DictionaryRootPath = System.getProperty("user.dir");
         // A working directory ending in jpeg2k, in any case, is taken as the source tree.
         // Otherwise dictionaries are kept in the user's home directory.
         if (m_DictionaryRootPath.toLowerCase().endsWith("jpeg2k"))
         {
             m_DictionaryRootPath += "/src/com/pelsavia/jpeg2k/dictionaries/";
         }
         else
         {
            String home = System.getProperty("user.home");
            String slash = System.getProperty("file.separator");
            m_DictionaryRootPath = home + slash;
         }
      }

      m_CDictionaries = new Vector<LanguageDictionary>();
   }
   
   /**
    *  Open a dictionary found in m_DictionaryRootPath
    */
   public void OpenDictionary(String sFilename) throws DictionaryManagerException
   {
      // Names compare case-insensitively, so a.dict and A.dict are opened only once. A dictionary
      // that fails to open is not added, so a later call tries again.
      if (!IsDictionaryOpen(sFilename))
      {
            LanguageDictionary CNewDict = new LanguageDictionary();
            CNewDict.OpenDictionary(sFilename);
            m_CDictionaries.addElement(CNewDict);
      }
   }
   
   /**
    * Determine if the dictionary is open or not 
    * @param sFilename
    * @return
    */
   public boolean IsDictionaryOpen(String sFilename)
   {
      for (int i=0; i<m_CDictionaries.size(); ++i)
      {
         if (((LanguageDictionary)m_CDictionaries.elementAt(i)).DictionaryName().equalsIgnoreCase(sFilename))
         {
            return true;
         }
      }
      return false;
   }
   
   /**
    * Translate an element using the first open dictionary that contains it.
    * @param id
    * @return
    */
   public String Translate(int id)
   {
      int        iIndex;
      
      // The first dictionary that holds the id wins. An id found in none gives the untranslated
      // marker with the id.
      for (iIndex=0; iIndex<m_CDictionaries.size(); ++iIndex)
      {
         LanguageDictionary CDict = m_CDictionaries.elementAt(iIndex);
         if(CDict.ElementExists(id)) 
         {
            return CDict.Translate(id);
         }  
      }

      return "[untranslated id: " + id + "]";
   }
   
   /**
    * Returns the application specific string referenced by the key
    * @param sKey
    * @return
    */
   public String Translate(String sKey)
   {
      int        iIndex;
   
      // An entry whose value is empty counts as absent, so the search moves on and may still end
      // with "".
      for (iIndex=0; iIndex<m_CDictionaries.size(); ++iIndex)
      {
         LanguageDictionary CDict = m_CDictionaries.elementAt(iIndex);
         if(CDict.ElementExists(sKey)) 
         {
            return CDict.Translate(sKey);  
         }
      }
   
      return "";
   }

   
}

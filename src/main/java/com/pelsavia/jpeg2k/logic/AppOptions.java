package com.pelsavia.jpeg2k.logic;

//
// AppOptions - Contains options such as the application type (Teamplay,
// P3e) and other switches to enable/disable functionality.
//

public class AppOptions
{
    // Construction
    public AppOptions()
    {
    };

    /**
     * sType must not be null, since it is compared with equals. Only the exact P3e type string
     * disables document work products.
     */
    public AppOptions(String sType)
    {
        sAppType = sType;

        // Document work products are disabled for P3e.
        if (sAppType.equals(StaticTypes.STR_APP_TYPE_P3E) )
            bDisableDocumentWorkProducts = true;
        else
            bDisableDocumentWorkProducts = false;
    };

    //
    // sAppType - Type of application i.e Teamplay or P3e.
    //
    public String sAppType;

    public boolean bDisableDocumentWorkProducts;

};

/*
 * Builds the content of the About dialog: a logo on the west, a tab pane in the center with about,
 * contact and system-info tabs, and a close button row at the south. The default constructor lays
 * out the components first, then initPanel fills in their texts, mnemonics, icons and tab titles
 * from ApplicationContext. initPanel titles tabs by index, so it depends on the three init*Tab
 * methods having added them in order. The tab pane's size comes from font metrics, and listeners
 * are attached last. A single inner action listener opens a web page, copies the system
 * information to the clipboard or disposes the panel, depending on which button fired.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 * This class serves as the content panel for the About dialog.
 */
public final class AboutPanel extends PMDialogPanel
{
   // Tab panels
   private JTabbedPane     m_tabbedPane = new JTabbedPane();

   // 'About' tab
   private JLabel          m_productLabel = new JLabel();
   /**
    * Release text shown under the product name; initPanel also copies it into the contact tab.
    */
   private JLabel          m_releaseLabel = new JLabel();
   private JScrollPane     m_legalScrollPane = new JScrollPane();
   private JTextPane       m_legalTextPane = new JTextPane();

   // 'Contact' tab
   private JLabel          m_contactProductLabel = new JLabel();
   private JLabel          m_contactReleaseLabel = new JLabel();
   private JLabel          m_USContactLabel = new JLabel();
   private JLabel          m_UKContactLabel = new JLabel();
   /**
    * Value label for the website; m_websiteLabel is its caption and sits to its left.
    */
   private JLabel          m_website = new JLabel();
   private JLabel          m_websiteLabel = new JLabel();
   private JLabel          m_USContactNumber = new JLabel();
   private JLabel          m_UKContactNumber = new JLabel();
   /**
    * Button that opens a page in the browser through MyActionListener.
    */
   private JButton         m_launchButton = new JButton();

   // 'System Info' tab
   private JScrollPane     m_systemScrollPane = new JScrollPane();
   private JTextPane       m_systemTextPane = new JTextPane();
   /**
    * Button that copies the whole system text pane to the clipboard.
    */
   private JButton         m_copyButton = new JButton();

   // Default close button
   private JButton         m_closeButton = new JButton();

   // Image panel for logo
   private JLabel          m_logo;

   /**
    * About panel default constructor.
    */
   public AboutPanel()
   {
      // A 5-pixel empty inset on every side of the panel keeps the logo, tabs and buttons away
      // from the dialog edge.
      this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      // The 5-pixel horizontal gap separates the logo (WEST) from the tab pane (CENTER);
      // initButtonPanel later fills SOUTH.
      this.setLayout(new BorderLayout(5, 0));
      m_logo = new JLabel();
      this.add(m_logo, BorderLayout.WEST);
      // The tabs are added in this order, so about is index 0, contact is index 1 and system is
      // index 2. initPanel relies on these indexes in setTitleAt.
      initAboutTab();
      initContactTab();
      initSystemTab();
      this.add(m_tabbedPane, BorderLayout.CENTER);
      initButtonPanel();
      // initPanel must run after the three tabs exist, because setTitleAt on a missing index
      // throws IndexOutOfBoundsException.
      initPanel();

      // Set panel size
      FontMetrics fm = m_tabbedPane.getFontMetrics(m_tabbedPane.getFont());
      // Sizing the tab pane from font metrics makes it scale with the font. For example, a 'W' 10
      // pixels wide and a line height of 16 give 300 x 240 pixels.
      int charWidth = fm.charWidth('W');
      int charHeight = fm.getHeight();
      int width = charWidth * 30;
      int height = charHeight * 15;
      m_tabbedPane.setPreferredSize(new Dimension(width, height));
      // The preferred size now combines the tab pane's computed size with the logo and the button
      // row.
      this.setSize(this.getPreferredSize());
      // Listeners are attached only after every component has been created and configured.
      initListeners();
   }

   /**
    * About panel constructor.
    *
    * @param p_owner    The owner dialog.
    * @param p_title    The dialog title.
    * @param p_modal    The modal state of the dialog.
    */
   public AboutPanel(Component p_owner, String p_title, boolean p_modal)
   {
      // All components are built by the default constructor first; the owner, title and modality
      // are then passed to the inherited initDialog.
      this();
      this.initDialog(p_owner, p_title, p_modal);
      // Keeps the dialog at the size computed in the default constructor.
      this.setResizable(false);
   }

   // Initialize component listeners.

   /**
    * Attaches listeners (action, focus) to components, part of post-construction initialization.
    */
   private void initListeners()
   {
      // One listener instance serves all three buttons, and it tells them apart by the event
      // source.
      MyActionListener al = new MyActionListener();
      m_launchButton.addActionListener(al);
      m_copyButton.addActionListener(al);
      m_closeButton.addActionListener(al);

      /*
       * Attach focus listener to focusable components for usability of a11y features
       */
      ComponentFocusBorderListener cfbl = new ComponentFocusBorderListener();

      // These are the labels that initPanel makes focusable, and the shared listener instance is
      // attached to each of them.
      m_productLabel.addFocusListener(cfbl);
      m_releaseLabel.addFocusListener(cfbl);
      m_contactProductLabel.addFocusListener(cfbl);
      m_contactReleaseLabel.addFocusListener(cfbl);
      m_website.addFocusListener(cfbl);
      m_UKContactNumber.addFocusListener(cfbl);
      m_USContactNumber.addFocusListener(cfbl);

      // Each text pane gets its own listener, built with the scroll pane that encloses it.
      m_legalTextPane.addFocusListener(new ComponentFocusBorderListener(m_legalScrollPane));
      m_systemTextPane.addFocusListener(new ComponentFocusBorderListener(m_systemScrollPane));
   }

   /**
    * Constructs the 'about' tab.
    */
   private void initAboutTab()
   {
      // About tab: the product and release labels stack at the north, and the legal text scrolls
      // in the center.
      JPanel aboutPanel = new JPanel(new BorderLayout(5, 5));
      aboutPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      m_legalScrollPane.setViewportView(m_legalTextPane);
      // With horizontal scrolling switched off, the text pane follows the viewport width, so long
      // notice lines wrap and only vertical scrolling is offered.
      m_legalScrollPane.setHorizontalScrollBarPolicy(
         JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      aboutPanel.add(m_legalScrollPane, BorderLayout.CENTER);
      JPanel captionPanel = new JPanel(new BorderLayout());
      captionPanel.add(m_productLabel, BorderLayout.NORTH);
      captionPanel.add(m_releaseLabel, BorderLayout.CENTER);
      aboutPanel.add(captionPanel, BorderLayout.NORTH);
      // Added first, so this tab is index 0.
      m_tabbedPane.add(aboutPanel);
   }

   /**
    * Constructs the 'contact' tab.
    */
   private void initContactTab()
   {
      // Contact panel for contact tab
      JPanel contactPanel = new JPanel();
      // SpringLayout pins each row to the one above it. Every west edge lines up with the product
      // label, and the north edges chain downward with 5-pixel gaps.
      SpringLayout layout = new SpringLayout();
      contactPanel.setLayout(layout);
      contactPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      // Construct contact panel
      contactPanel.add(m_contactProductLabel);
      contactPanel.add(m_contactReleaseLabel);
      contactPanel.add(m_websiteLabel);
      contactPanel.add(m_website);
      contactPanel.add(m_launchButton);
      contactPanel.add(m_USContactLabel);
      contactPanel.add(m_USContactNumber);
      contactPanel.add(m_UKContactLabel);
      contactPanel.add(m_UKContactNumber);
      // The product label is anchored at the panel's top-left corner, and every other component is
      // positioned from it, directly or through the chain.
      layout.putConstraint(SpringLayout.WEST, m_contactProductLabel, 0,
         SpringLayout.WEST, contactPanel);
      layout.putConstraint(SpringLayout.NORTH, m_contactProductLabel, 0,
         SpringLayout.NORTH, contactPanel);
      layout.putConstraint(SpringLayout.WEST, m_contactReleaseLabel, 0,
         SpringLayout.WEST, m_contactProductLabel);
      layout.putConstraint(SpringLayout.NORTH, m_contactReleaseLabel, 5,
         SpringLayout.SOUTH, m_contactProductLabel);
      layout.putConstraint(SpringLayout.WEST, m_websiteLabel, 0,
         SpringLayout.WEST, m_contactProductLabel);
      layout.putConstraint(SpringLayout.NORTH, m_websiteLabel, 5,
         SpringLayout.SOUTH, m_contactReleaseLabel);
      // Value labels sit 5 pixels right of their caption and share its north edge, so each caption
      // and value form one row.
      layout.putConstraint(SpringLayout.WEST, m_website, 5,
         SpringLayout.EAST, m_websiteLabel);
      layout.putConstraint(SpringLayout.NORTH, m_website, 0,
         SpringLayout.NORTH, m_websiteLabel);
      layout.putConstraint(SpringLayout.WEST, m_launchButton, 0,
         SpringLayout.WEST, m_contactProductLabel);
      // The launch button goes on its own row, 5 pixels below the website value.
      layout.putConstraint(SpringLayout.NORTH, m_launchButton, 5,
         SpringLayout.SOUTH, m_website);
      layout.putConstraint(SpringLayout.WEST, m_USContactLabel, 0,
         SpringLayout.WEST, m_contactProductLabel);
      layout.putConstraint(SpringLayout.NORTH, m_USContactLabel, 5,
         SpringLayout.SOUTH, m_launchButton);
      layout.putConstraint(SpringLayout.WEST, m_USContactNumber, 5,
         SpringLayout.EAST, m_USContactLabel);
      layout.putConstraint(SpringLayout.NORTH, m_USContactNumber, 0,
         SpringLayout.NORTH, m_USContactLabel);
      layout.putConstraint(SpringLayout.WEST, m_UKContactLabel, 0,
         SpringLayout.WEST, m_contactProductLabel);
      // The UK row hangs from the US number, which shares its top with the US caption, so it lands
      // one row lower.
      layout.putConstraint(SpringLayout.NORTH, m_UKContactLabel, 5,
         SpringLayout.SOUTH, m_USContactNumber);
      layout.putConstraint(SpringLayout.WEST, m_UKContactNumber, 5,
         SpringLayout.EAST, m_UKContactLabel);
      layout.putConstraint(SpringLayout.NORTH, m_UKContactNumber, 0,
         SpringLayout.NORTH, m_UKContactLabel);

      // Add the panel to the tab pane
      m_tabbedPane.add(contactPanel);
   }

   /**
    * Constructs the 'system information' tab.
    */
   private void initSystemTab()
   {
      JPanel systemPanel = new JPanel(new BorderLayout());
      // The bottom inset is 0 because the copy button's FlowLayout below adds its own 5-pixel
      // vertical gap.
      systemPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
      m_systemScrollPane.setHorizontalScrollBarPolicy(
         JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      m_systemScrollPane.setViewportView(m_systemTextPane);
      systemPanel.add(m_systemScrollPane, BorderLayout.CENTER);

      // Copy button panel
      JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
      // The copy button is right-aligned under the system text.
      southPanel.add(m_copyButton);
      systemPanel.add(southPanel, BorderLayout.SOUTH);

      // Add the panel to the tab pane
      m_tabbedPane.add(systemPanel);
   }

   /**
    * Constructs the button panel on the 'about' dialog.
    */
   private void initButtonPanel()
   {
      // The button row is added at SOUTH of the whole panel, so the close button stays visible
      // whichever tab is selected.
      JPanel buttonPanel = new JPanel(
         new FlowLayout(FlowLayout.RIGHT, 5, 5));
      // Left alignment positions the icon and text inside the close button itself.
      m_closeButton.setHorizontalAlignment(SwingConstants.LEFT);
      buttonPanel.add(m_closeButton);
      this.add(buttonPanel, BorderLayout.SOUTH);
   }

   /**
    * Initialize panel - set up components.
    */
   private void initPanel()
   {
      // When the image registry is null, every setup step below is skipped, not only the image
      // lookups. Labels, buttons and tab titles then stay empty, and the logo shows nothing.
      if (ApplicationContext.AppImages == null)
         return;

      // Select the first tab
      m_tabbedPane.setSelectedIndex(0);

      // Set the product text
      m_productLabel.setText(ApplicationContext.sAppName);
      m_productLabel.setFocusable(true);

      // Set the release text
      String releaseString = ApplicationContext.buildVersionString();
      m_releaseLabel.setText(releaseString);
      m_releaseLabel.setFocusable(true);

      // Construct and place the contact panel labels and text
      m_contactProductLabel.setText(m_productLabel.getText());
      m_contactProductLabel.setFocusable(true);

      m_contactReleaseLabel.setText(m_releaseLabel.getText());
      m_contactReleaseLabel.setFocusable(true);

      m_websiteLabel.setText(ApplicationContext.getStringLiteral("LBL_WEBSITE_LBL"));
      // setLabelFor ties each caption to its value label for assistive technology; the value
      // labels are made focusable so the keyboard can reach them.
      m_websiteLabel.setLabelFor(m_website);
      m_website.setText(ApplicationContext.getStringLiteral("LBL_WEBSITE"));
      m_website.setFocusable(true);

      m_USContactLabel.setText(ApplicationContext.getStringLiteral("LBL_US_CONTACT_LBL"));
      m_USContactLabel.setLabelFor(m_USContactNumber);
      m_UKContactLabel.setText(ApplicationContext.getStringLiteral("LBL_UK_CONTACT_LBL"));
      m_UKContactLabel.setLabelFor(m_UKContactNumber);
      m_USContactNumber.setText(ApplicationContext.getStringLiteral("LBL_US_CONTACT"));
      m_USContactNumber.setFocusable(true);
      m_UKContactNumber.setText(ApplicationContext.getStringLiteral("LBL_UK_CONTACT"));
      m_UKContactNumber.setFocusable(true);

      // Set the legal text
      m_legalTextPane.setText(this.getLegaleze());

      /*
       * Ensure that if the text to be displayed extends beyond the medial
       * region of the viewport, that the beginning of it is displayed...
       */
      m_legalTextPane.setCaretPosition(0);

      // The text pane has no visible caption, so it gets an accessible name from the resources.
      m_legalTextPane.getAccessibleContext().setAccessibleName(
         ApplicationContext.getStringLiteral("LBL_LEGAL_NOTICE"));

      m_copyButton.setText(ApplicationContext.getStringLiteral("CMD_COPY"));
      // The mnemonic character from the resources is cast to int and passed as the key code for
      // keyboard activation.
      m_copyButton.setMnemonic((int) ApplicationContext.getCharLiteral("CMD_COPY_MNEMONIC"));

      m_launchButton.setText(ApplicationContext.getStringLiteral("CMD_LAUNCH"));
      m_launchButton.setMnemonic((int) ApplicationContext.getCharLiteral("CMD_LAUNCH_MNEMONIC"));

      // Set the name for the close button
      m_closeButton.setText(ApplicationContext.getStringLiteral("CMD_CLOSE"));
      m_closeButton.setMnemonic((int) ApplicationContext.getCharLiteral("CMD_CLOSE_MNEMONIC"));

      // Titles are set by position and depend on the add order of the three init*Tab methods.
      m_tabbedPane.setTitleAt(0, ApplicationContext.getStringLiteral("TAB_ABOUT"));
      m_tabbedPane.setTitleAt(1, ApplicationContext.getStringLiteral("TAB_CONTACT"));
      m_tabbedPane.setTitleAt(2, ApplicationContext.getStringLiteral("TAB_SYSTEM"));

      // Set environment information
      m_systemTextPane.setText(ApplicationContext.getEnvironment());
      m_systemTextPane.setCaretPosition(0);
      m_systemTextPane.getAccessibleContext().setAccessibleName(
         ApplicationContext.getStringLiteral("LBL_SYSTEM_INFO"));

      // Make the system text pane and legal text pane read-only.
      m_systemTextPane.setEditable(false);
      m_legalTextPane.setEditable(false);

      // Set up the logo and button icons
      Image img = null;
      // The logo key is "ABOUTP3E" when sAppType equals "atP3e" and "ABOUT" otherwise. sAppType
      // must be non-null, since equals is called on it.
      if (ApplicationContext.CAppOptions.sAppType.equals("atP3e"))
         img = ApplicationContext.AppImages.Find("ABOUTP3E");
      else
         img = ApplicationContext.AppImages.Find("ABOUT");

      ImageIcon closeIcon = new ImageIcon(ApplicationContext.AppImages.Find("CCLOSE"));
      ImageIcon launchIcon = new ImageIcon(ApplicationContext.AppImages.Find("CLAPP"));
      ImageIcon copyIcon = new ImageIcon(ApplicationContext.AppImages.Find("COPY"));

      // Top alignment keeps the logo at the top of the WEST region when the tab pane is taller
      // than the image.
      m_logo.setVerticalAlignment(SwingConstants.TOP);
      m_logo.setIcon(new ImageIcon(img));
      m_closeButton.setIcon(closeIcon);
      m_launchButton.setIcon(launchIcon);
      m_copyButton.setIcon(copyIcon);
   }

   /**
    * Get the legal warning and copyright statement.
    *
    * @return     Caption pane legal warning/statement.
    */
   private String getLegaleze()
   {
      // Builds one string of notices. Each block is appended and followed by "\n\n", and most
      // blocks begin with a row of asterisks, so the notices read as separated sections.
      String jdomCopyright = "Copyright (C) 2000-2004 Alex Morgan & Chris Taylor.\n\nAll rights reserved.\n\n ";
      // The end of the year range comes from the STR_YEAR resource; if it holds Y, the text reads
      // "1999-Y.".
      String msg =
         "Copyright \u00a9 Vendor Software 1999-" + ApplicationContext.getStringLiteral("STR_YEAR") + ".";
      msg += "  All rights reserved.\n\nCertain products included in the software require the following disclosures:\n\n";
      msg += "Portions copyright 1991-1997 Compuware Corporation.\n\n";
      msg +=
         "* * * * *\n\nInterwoven, Inc.\n\n* * * * *";
      msg += "\n\n";
      //jdom
      String jdom2 = jdomCopyright + "Redistribution and use in source and binary forms, with or without modification, are permitted provided that the following conditions are met:\n";
      // Each numbered condition is its own line, ending in "\n".
      jdom2 = jdom2 +
         " 1. Redistributions of source code must retain the above copyright notice, this list of conditions, and the following disclaimer.\n";
      jdom2 = jdom2 +
         " 2. Redistributions in binary form must reproduce the above copyright notice, this list of conditions, and the disclaimer that follows these conditions in the documentation and/or other materials provided with the distribution.\n";
      jdom2 = jdom2 +
         " 3. The name \"JDOM\" must not be used to endorse or promote products derived from this software without prior written permission.  For written permission, please contact <request_AT_jdom_DOT_org>.\n";
      jdom2 = jdom2 +
         " 4. Products derived from this software may not be called \"JDOM\", nor may \"JDOM\" appear in their name, without prior written permission from the JDOM Project Management <request_AT_jdom_DOT_org>.\n\nIn addition, we request (but do not require) that you include in the end-user documentation provided with the redistribution and/or in the software itself an acknowledgement equivalent to the following:\n\n";
      jdom2 = jdom2 +
         "   This product includes software developed by the JDOM Project (http://www.jdom.org/).\n\n   Alternatively, the acknowledgment may be graphical using the logos available at http://www.jdom.org/images/logos. ";
      // The combined block is added to msg, followed by a blank line.
      msg += jdom2;
      msg += "\n\n";

      // The disclaimer is kept as its own paragraph after the numbered conditions.
      String jdom3 = "THIS SOFTWARE IS PROVIDED ``AS IS'' AND ANY EXPRESSED OR IMPLIED WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED.  IN NO EVENT SHALL THE JDOM AUTHORS OR THE PROJECT CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE OF THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE.";
      msg += jdom3;
      msg += "\n\n";

      String jdom4 = "This software consists of voluntary contributions made by many individuals on behalf of the JDOM Project and was originally created by Alex Morgan <amorgan_AT_mail_DOT_example> and Chris Taylor <ctaylor_AT_mail_DOT_example>.  For more information on the JDOM Project, please see <http://www.jdom.org/>.";
      msg += jdom4;
      msg += "\n\n";

      //Apache Group
      String apacheMessage =
         "* * * * *\n\nJakarta, Xerces, Log4J, Struts, Xalan, Getahead DWR,and Tomcat are licensed under the Apache License, Version 2.0 (the \"License\"); " +
         "you may not use this file except in compliance with the License.  You may obtain a copy of the License at\n\n" +
         "http://www.apache.org/licenses/LICENSE-2.0\n\n" +
         "Unless required by applicable law or agreed to in writing, software distributed under the License is distributed " +
         "on an \"AS IS\" BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.  See the License for " +
         "the specific language governing permissions and limitations under the License.";
      msg += apacheMessage;
      msg += "\n\n";

      //BouncyCastle Group
      String bouncyCastleMessage =
         "* * * * *\n\nCopyright (c) 2000 - 2006 The Legion Of The Bouncy Castle (http://www.bouncycastle.org)\n" +
         "Permission is hereby granted, free of charge, to any person obtaining a copy of this software and associated " +
         "documentation files (the \"Software\"), to deal in the Software without restriction, including without limitation " +
         "the rights to use, copy, modify, merge, publish, distribute, sublicense, and/or sell copies of the Software, and " +
         "to permit persons to whom the Software is furnished to do so, subject to the following conditions:\n" +
         "The above copyright notice and this permission notice shall be included in all copies or substantial portions of the Software.";
      msg += bouncyCastleMessage;
      msg += "\n\n";

      String macromediaMessage = "* * * * *\n\nPortions copyright (c) Macromedia, Inc. All rights reserved.";
      msg += macromediaMessage;
      msg += "\n\n";

      String scriptaculousMessage = "* * * * *\n\nCopyright (c) 2005 Jordan Lee (http://script.aculo.us, http://studio.example)\n\n" +
         "Permission is hereby granted, free of charge, to any person obtaining a copy of this software and associated " +
         "documentation files (the \"Software\"), to deal in the Software without restriction, including without limitation " +
         "the rights to use, copy, modify, merge, publish, distribute, sublicense, and/or sell copies of the Software, and " +
         "to permit persons to whom the Software is furnished to do so, subject to the following conditions:\n\n" +
         "The above copyright notice and this permission notice shall be included in all copies or substantial portions " +
         "of the Software.";
      msg += scriptaculousMessage;
      msg += "\n\n";

      String prototypeMessage = " * * * * *\n\nCopyright (c) 2005 Pat Quinn\n\n" +
         "Permission is hereby granted, free of charge, to any person obtaining a copy of this software and associated " +
         "documentation files (the \"Software\"), to deal in the Software without restriction, including without limitation " +
         "the rights to use, copy, modify, merge, publish, distribute, sublicense, and/or sell copies of the Software, and " +
         "to permit persons to whom the Software is furnished to do so, subject to the following conditions:\n\n " +
         "The above copyright notice and this permission notice shall be included in all copies or substantial portions of the Software.";
      msg += prototypeMessage;
      msg += "\n\n";

      String jsonMessage =
         "* * * * *\n\n" +
         "Copyright (c) 2002 JSON.org";
      msg += jsonMessage;
      msg += "\n\n";

      String swingxMessage =
         "* * * * *\n\nSwingX requires the following disclosure.  Copyright \u00a9 2005 Sun Microsystems, Inc.";
      msg += swingxMessage;
      msg += "\n\n";

      // The last block also ends with "\n\n", so the text always finishes with a blank line.
      String baseMessage =
         "* * * * *\n\nBase requires the following disclosure.  Copyright \u00a9 2005 Robin Hale (http://base-lib.example/base/).";
      msg += baseMessage;
      msg += "\n\n";
      // The result goes into the read-only legal pane through initPanel.
      return msg;
   }

   /**
    * Handles action listener events on buttons in the 'About' dialog.
    */
   class MyActionListener implements ActionListener
   {
      /**
       * The event handler for this listener.
       *
       * @param    p_e      Event that caused this handler to fire.
       */
      public void actionPerformed(ActionEvent p_e)
      {
         // Handling is chosen by comparing the event source with the three button fields; events
         // from any other source do nothing.
         Object source = p_e.getSource();
         if (source == m_launchButton)
         {
            // Opens the page through ApplicationContext, with "_new" as the browser target.
            ApplicationContext.showDocumentInBrowser(
               "http://www.vendor.example", "_new");
         }
         else if (source == m_copyButton)
         {
            // Selects all of the system text and copies it to the clipboard. select(0, 0) then
            // clears the selection so the pane is not left highlighted.
            m_systemTextPane.selectAll();
            m_systemTextPane.copy();
            m_systemTextPane.select(0, 0);
         }
         else if (source == m_closeButton)
         {
            // The listener is an inner class, so AboutPanel.this is used to reach the enclosing
            // panel and call its dispose.
            AboutPanel.this.dispose();
         }

      }
   }

}

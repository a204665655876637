/*
 * Builds menu actions whose name, icon, tooltip, behaviour and conditions all come from a
 * CustomActionData. SimpleCustomActionData is the implementation provided here. It wraps a URL
 * template whose <name> macros (username, password, week_ending) are replaced with URL-encoded
 * values when the action runs, and the resulting address is opened in the browser. Each macro
 * found in the template at construction adds its condition to the data's condition list.
 * actionPerformed only checks child-panel stability and then calls the doer.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class CustomAction
    extends MenuAction {
    private CustomActionDoer m_doer;


    private List<CustomActionCondition> m_condList = new ArrayList<CustomActionCondition>();


    /**
     * Takes the doer and the condition list from the data. The list reference is stored as given,
     * so getConditions returns the data's own list object.
     */
    public CustomAction(final CustomActionData data) {
        super(data.getName(), data.getIcon());

        putValue(Action.SHORT_DESCRIPTION, data.getTooltip());
        m_doer = data.getAction();
        m_condList = data.getConditions();
    }


    protected void addCondition(final CustomActionCondition cond) {
        if (cond == null) {
            return;
        }

        ApplicationContext.showDebugMessage("Need to add condition");
    }


    /**
     * actionPerformed never consults these conditions; they are only exposed here.
     */
    public List<CustomActionCondition> getConditions() {
        return m_condList;
    }


    public void actionPerformed(ActionEvent e) {
        if (!isChildPanelStable()) {
            return;
        }
        m_doer.doAction();
    }


    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  Helper Objects, Structs, and Interfaces
    //
    ///////////////////////////////////////////////////////////////////////////////////


    public static interface MacroSubstitution {
        /**
         * The macro name without angle brackets; templates write it as <name>.
         */
        public String getName();

        /**
         * Throwing here stops the whole substitution, so the URL is not opened.
         */
        public String getValue()
            throws CustomAction.InvalidCustomActionState;

        /**
         * The shown macros return null when no precondition applies. addConditions adds whatever
         * is returned, null included.
         */
        public CustomAction.CustomActionCondition getCondition();
    }

    public static interface CustomActionDoer {
        void doAction();
    }

    /**
     * A checked exception with no message. A macro throws it when its value cannot be formed, and
     * the doer catches it and shows a debug message instead of opening the browser.
     */
    static private class InvalidCustomActionState
        extends Exception {
    }

    public static interface CustomActionData {
        public String getName();

        public String getTooltip();

        public CustomActionDoer getAction();

        public ImageIcon getIcon();

        public List<CustomAction.CustomActionCondition> getConditions();
    }

    public static interface CustomActionCondition {
        public boolean isRunnable();
    }

    public static class SimpleCustomActionData
        implements CustomActionData {

        /**
         * The template is scanned for macros only once, here, so the condition list is fixed at
         * construction.
         */
        public SimpleCustomActionData(final String name,
                                      final String url) {
            m_name = name;
            m_url = url;

            addConditions(m_url);
        }

        /**
         * Uses a plain substring test on <name>. For example, a template containing <week_ending>
         * adds that macro's live condition, while <username> or <password> each add a null entry.
         */
        private void addConditions(final String url) {
            for (MacroSubstitution macro : getMacros()) {
                if (url.indexOf("<" + macro.getName() + ">") >= 0) {
                    m_condList.add(macro.getCondition());
                }
            }
        }


        public List<CustomActionCondition> getConditions() {
            return m_condList;
        }

        /**
         * Each call creates a new list of new macro objects in the order username, password,
         * week_ending, which is also the order in which substitution runs.
         */
        private List<MacroSubstitution> getMacros() {
            List<MacroSubstitution> macros = new ArrayList<MacroSubstitution>();
            macros.add(new MacroSubstitution() {
                public String getName() {
                    return "username";
                }

                public String getValue() {
                    return ApplicationContext.JPegApplet.getStrUserName();
                }

                public CustomActionCondition getCondition() {
                    return null;
                }
            });
            macros.add(new MacroSubstitution() {
                public String getName() {
                    return "password";
                }

                public String getValue() {
                    return ApplicationContext.JPegApplet.getStrPassword();
                }

                public CustomActionCondition getCondition() {
                    return null;
                }
            });
            macros.add(new MacroSubstitution() {
                public String getName() {
                    return "week_ending";
                }

                public String getValue() throws
                    InvalidCustomActionState {
                    // Without a current timesheet detail no value can be formed, so this throws.
                    // Otherwise the period end is formatted with the pattern yyyy-MM-dd: a
                    // four-digit year, a two-digit month and a two-digit day joined by hyphens.
                    IDrTimesheetDetail details = ApplicationContext.
                        getTimesheetData().getCurrentTimesheetDetail();
                    if (details == null) {
                        throw new InvalidCustomActionState();
                    } else {
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd");
                        return dateFormat.format(details.getEnd());
                    }
                }

                // isRunnable repeats the same null test each time it is called, so it reflects
                // whichever timesheet is current at that moment.
                public CustomActionCondition getCondition() {
                    return new CustomActionCondition() {
                        public boolean isRunnable() {
                            return ApplicationContext.getTimesheetData().
                                getCurrentTimesheetDetail() != null;
                        }
                    };
                }
            });
            return macros;
        }

        public ImageIcon getIcon() {
            return ApplicationContext.AppImages.findIcon("CLAPPTS");
        }

        public String getName() {
            return m_name;
        }

        public String getTooltip() {
            return m_name;
        }

        /**
         * Each call returns a new doer that captures the URL held at that time.
         */
        public CustomActionDoer getAction() {
            final String url = m_url;

            return new CustomActionDoer() {
                public void doAction() {
                    try {
                        // If any macro throws, the whole action stops: the browser is not opened
                        // and only a debug message is shown.
                        String realUrl = processMacrosInUrl(url);
                        ApplicationContext.showDocumentInBrowser(realUrl);
                    } catch (InvalidCustomActionState e) {
                        ApplicationContext.showDebugMessage(
                            "The State is invalid for executing this action");
                    }
                }

                private String processMacrosInUrl(final String url) throws
                    InvalidCustomActionState {
                    String processedUrl = url;
                    for (MacroSubstitution macro : getMacroSubstutions()) {
                        processedUrl = substituteMacro(processedUrl, macro);
                    }

                    return processedUrl;
                }

                // Replaces every occurrence from left to right and calls getValue once per
                // occurrence. pos is not advanced, so the next search starts at the inserted text.
                // URL encoding turns < and > into %3C and %3E, so an inserted value cannot form
                // the macro again. For example, x?u=<username> with the user name a b becomes
                // x?u=a+b.
                private String substituteMacro(final String url,
                                               final MacroSubstitution macro) throws
                    InvalidCustomActionState {
                    final String macroName = "<" + macro.getName() + ">";
                    String processedUrl = url;
                    int pos = 0;

                    while ( (pos = processedUrl.indexOf(macroName, pos)) >= 0) {
                        processedUrl = processedUrl.substring(0, pos) +
                            encodeValue(macro.getValue()) +
                            processedUrl.substring(pos + macroName.length());
                    }

                    return processedUrl;
                }

                private List<MacroSubstitution> getMacroSubstutions() {
                    return m_macros;
                }

                // A null value is returned unchanged. Any other value is form-encoded as UTF-8,
                // where a space becomes + and reserved characters become %XX escapes. Every Java
                // platform must support UTF-8, so the IllegalStateException branch is reached only
                // if that guarantee fails.
                private String encodeValue(final String value) {
                    if (value == null) {
                        return value;
                    }
                    try {
                        return URLEncoder.encode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e.toString());
                    }
                }
            };
        }

        /**
         * Field initializers run before the constructor body, so this list exists before
         * addConditions is called. It is shared by every doer that getAction returns.
         */
        private List<MacroSubstitution> m_macros = getMacros();

        private String m_url;
        private String m_name;

        /**
         * Also initialized before the constructor body runs, so addConditions can append to it
         * during construction.
         */
        private List<CustomActionCondition> m_condList = new ArrayList<CustomActionCondition>();
    }
}

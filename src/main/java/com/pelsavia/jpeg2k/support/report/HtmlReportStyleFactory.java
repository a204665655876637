/*
 * Builds the CSS rule sets for the two HTML reports, timesheet and task, each as a StyleElement.
 * Each set is built once, on the first call to its static getter, and kept in a static field.
 * Later calls, including calls through the instance getters, return that same object. Rules go
 * into the StyleElement in the order they are added here, and that is the order they are written
 * out. Any rule added to a returned object afterwards therefore shows up in every later report of
 * that kind.
 */
package com.pelsavia.jpeg2k.support.report;

public class HtmlReportStyleFactory {
	/**
	 * Delegates to the static getter, so every factory instance shares one style object per report
	 * kind.
	 */
	public StyleElement getTaskReportStyle(){
		return getStaticTaskReportStyle();
	}
	public StyleElement getTimesheetReportStyle(){
		return getStaticTimesheetReportStyle();
	}
	/**
	 * Lazily fills s_timesheetReportStyle on the first call. The null check is the only guard, so
	 * the whole rule list below is built exactly once per class load.
	 */
	public static StyleElement getStaticTimesheetReportStyle(){
		if (s_timesheetReportStyle==null){
			s_timesheetReportStyle = new StyleElement();
			// Sets the page-wide defaults. Later rules that name a colour or font override these
			// only for the elements they select.
			StyleSheetRule s = new StyleSheetRule(new String[]{"BODY"});
			s.addProperty("background", "#FFFFFF");
			s.addProperty("color", "#000000");
			s.addProperty("font-family", "Arial, Helvetica, sans-serif");
			s_timesheetReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TABLE.top-level"});
			s.addProperty("border", "ridge #A0A0A0 2px");
			s_timesheetReportStyle.addRule(s);

			// TR.top-level and TD.top-level are added with no properties. The selectors are still
			// emitted, and nothing is styled by them.
			s = new StyleSheetRule(new String[]{"TR.top-level"});
			s_timesheetReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TD.top-level"});
			s_timesheetReportStyle.addRule(s);

			// Gives the top-level DIV the same ridge border as TABLE.top-level, and stretches it
			// to the full width.
			s = new StyleSheetRule(new String[]{"DIV.top-level"});
			s.addProperty("width", "100%");
			s.addProperty("border", "ridge #A0A0A0 2px");
			s_timesheetReportStyle.addRule(s);

			// The main timesheet grid. Its borders and background here apply to the table box
			// itself; cell borders come from the TH and TD rules further down.
			s = new StyleSheetRule(new String[]{"TABLE.timesheet-table"});
			s.addProperty("width", "100%");
			s.addProperty("border-spacing", "1px");
			s.addProperty("border-width", "1px");
			s.addProperty("border-color", "#A0A0A0");
			s.addProperty("border-style", "solid");
			s.addProperty("background", "#FFFFFF");
			s.addProperty("font-size", "small");
			s.addProperty("text-align", "center");
			s.addProperty("padding", "2px");
			s_timesheetReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TD.timesheet-task-total"});
			s.addProperty("background", "#ADD8E6");
			s.addProperty("text-align", "right");
			s.addProperty("vertical-align", "top");
			s_timesheetReportStyle.addRule(s);

			// The three footer cell widths add up to the full row: 20% + 55% + 25% = 100%.
			s = new StyleSheetRule(new String[]{"TD.footer-timesheets"});
			s.addProperty("font-size", "small");
			s.addProperty("text-align", "left");
			s.addProperty("font-weight", "bold");
			s.addProperty("width", "20%");
			s_timesheetReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TD.footer-copy"});
			s.addProperty("font-size", "x-small");
			s.addProperty("width", "55%");
			s_timesheetReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TD.footer-timestamp"});
			s.addProperty("font-size", "x-small");
			s.addProperty("text-align", "right");
			s.addProperty("width", "25%");
			s_timesheetReportStyle.addRule(s);

			// This rule is built from two selector strings, not one. How they are joined depends
			// on StyleSheetRule, and it gives cells white text, a 33% width and no border.
			s = new StyleSheetRule(new String[]{"TABLE.footer","TD"});
			s.addProperty("border-width", "0px");
			s.addProperty("width", "33%");
			s.addProperty("color", "#FFFFFF");
			s_timesheetReportStyle.addRule(s);

			// Footer background colour matches DIV.rpt-title below, so the title bar and footer
			// look alike.
			s = new StyleSheetRule(new String[]{"TABLE.footer"});
			s.addProperty("background", "#4E6795");
			s.addProperty("width", "100%");
			s.addProperty("text-align", "center");
			s.addProperty("font-weight", "bold");
			s_timesheetReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"DIV.rpt-title"});
			s.addProperty("color", "#FFFFFF");
			s.addProperty("background", "#4E6795");
			s.addProperty("font-weight", "bold");
			s.addProperty("border-bottom", "ridge #A0A0A0 2px");
			s.addProperty("padding", "0.15em");
			s_timesheetReportStyle.addRule(s);

			// Unlike the task report's DIV.rpt-range, this range bar has no extra left padding.
			s = new StyleSheetRule(new String[]{"DIV.timesheet-rpt-range"});
			s.addProperty("color", "#000000");
			s.addProperty("background", "#B1CFDE");
			s.addProperty("font-size", "small");
			s.addProperty("border-bottom", "ridge #A0A0A0 2px");
			s.addProperty("padding", "0.15em");
			s_timesheetReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"SPAN.timesheet-rpt-range-label"});

			s.addProperty("font-size", "small");
			s.addProperty("font-weight", "bold");
			s.addProperty("font-style", "italic");
			s_timesheetReportStyle.addRule(s);

			// The field header, date header and field total rules come before the bare TH rule. In
			// CSS an element.class selector outranks a bare element selector, so these keep their
			// bold weight and alignment despite the later TH rule.
			s = new StyleSheetRule(new String[]{"TH.timesheet-field-header"});

			s.addProperty("font-weight", "bold");
			s.addProperty("border-style", "thin");
			s.addProperty("background", "#999999");
			s.addProperty("text-align", "left");
			s.addProperty("padding-left", "3px");
			s_timesheetReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TH.timesheet-date-header"});

			s.addProperty("background", "#999999");
			s.addProperty("color", "#000000");
			s.addProperty("text-align", "center");
			s.addProperty("font-weight", "bold");
			s_timesheetReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TABLE.timesheet-signature"});

			s.addProperty("background", "#FFFFFF");
			s.addProperty("border-style", "thin");
			s.addProperty("cell-spacing", "2");
			s.addProperty("cell-padding", "0");
			s.addProperty("width", "100%");
			s_timesheetReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TR.timesheet-signature-line","TD"});

			s.addProperty("border-style", "none");
			s_timesheetReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TH.timesheet-field-total"});

			s.addProperty("color", "#000000");
			s.addProperty("background", "#999999");
			s.addProperty("text-align", "right");
			s.addProperty("font-weight", "bold");
			s.addProperty("padding-right", "3px");
			s_timesheetReportStyle.addRule(s);

			// Plain TH defaults: normal weight, left aligned and a 1px grey border. The
			// timesheet-specific TH classes above override these.
			s = new StyleSheetRule(new String[]{"TH"});
			s.addProperty("font-weight", "normal");
			s.addProperty("text-align", "left");
			s.addProperty("border-color", "#999999");
			s.addProperty("border-width", "1px");
			s.addProperty("border-style", "solid");
			s_timesheetReportStyle.addRule(s);

			// Default for every cell: a 1px solid light-blue border. The TD.* class rules that
			// follow add background and alignment on top of it.
			s = new StyleSheetRule(new String[]{"TD"});
			s.addProperty("border-style", "solid");
			s.addProperty("border-width", "1px");
			s.addProperty("border-color", "#ADD8E6");
			s.addProperty("padding", "1px");
			s_timesheetReportStyle.addRule(s);

			// The total-label, day-total, grand-total, field-value and hour-value cells all share
			// the same light-blue background. They differ only in alignment and weight.
			s = new StyleSheetRule(new String[]{"TD.timesheet-day-total-label"});

			s.addProperty("background", "#ADD8E6");
			s.addProperty("text-align", "right");
			s_timesheetReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TD.timesheet-day-total"});

			s.addProperty("background", "#ADD8E6");
			s.addProperty("text-align", "center");
			s.addProperty("vertical-align", "top");
			s.addProperty("text-align", "right");
			s_timesheetReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TD.timesheet-day-grand-total"});

			s.addProperty("background", "#ADD8E6");
			s.addProperty("text-align", "right");
			s.addProperty("font-weight", "bold");
			s_timesheetReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TD.timesheet-field-value"});

			s.addProperty("background", "#ADD8E6");
			s.addProperty("text-align", "left");
			s_timesheetReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TD.timesheet-day-hour-value"});

			s.addProperty("background", "#ADD8E6");
			s.addProperty("vertical-align", "top");
			s.addProperty("text-align", "right");
			s_timesheetReportStyle.addRule(s);
		}
		return s_timesheetReportStyle;
	}

	/**
	 * Task report counterpart of the timesheet getter, with its own static field and the same
	 * build-once rule. It has fewer rules, and it sizes fonts in percentages where the timesheet
	 * rules use keywords.
	 */
	public static StyleElement getStaticTaskReportStyle(){
		if (s_taskReportStyle==null){
			s_taskReportStyle = new StyleElement();
			StyleSheetRule s = new StyleSheetRule(new String[]{"BODY"});
			s.addProperty("background", "#FFFFFF");
			s.addProperty("color", "#000000");
			s.addProperty("font-family", "Arial, Helvetica, sans-serif");
			s_taskReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TABLE.top-level"});
			s.addProperty("border", "ridge #A0A0A0 2px");
			s_taskReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TR.top-level"});
			s_taskReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TD.top-level"});
			s_taskReportStyle.addRule(s);

			// The task table uses em-based spacing and 90% font. The timesheet table uses 1px and
			// 2px spacing with small font.
			s = new StyleSheetRule(new String[]{"TABLE.task-table"});
			s.addProperty("width", "100%");
			s.addProperty("border-spacing", "0.15em");
			s.addProperty("padding", "0.15em");
			s.addProperty("font-size", "90%");
			s_taskReportStyle.addRule(s);

			// The task footer cells set no widths of their own, so sizing comes from the 33%
			// footer TD rule below.
			s = new StyleSheetRule(new String[]{"TD.footer-timesheets"});
			s.addProperty("font-size", "90%");
			s.addProperty("text-align", "left");
			s.addProperty("font-weight", "bold");
			s_taskReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TD.footer-copy"});
			s.addProperty("font-size", "70%");
			s.addProperty("text-align", "center");
			s.addProperty("font-weight", "normal");
			s_taskReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TD.footer-timestamp"});
			s.addProperty("font-size", "70%");
			s.addProperty("text-align", "right");
			s.addProperty("font-weight", "normal");
			s_taskReportStyle.addRule(s);

			// Unlike the timesheet version, this footer cell rule sets a background and leaves the
			// border width unset.
			s = new StyleSheetRule(new String[]{"TABLE.footer","TD"});
			s.addProperty("width", "33%");
			s.addProperty("color", "#FFFFFF");
			s.addProperty("background", "#4E6795");
			s_taskReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TABLE.footer"});
			s.addProperty("background", "#4E6795");
			s.addProperty("width", "100%");
			s.addProperty("text-align", "center");
			s.addProperty("font-weight", "bold");
			s_taskReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"DIV.rpt-title"});
			s.addProperty("color", "#FFFFFF");
			s.addProperty("background", "#4E6795");
			s.addProperty("font-weight", "bold");
			s.addProperty("border-bottom", "ridge #A0A0A0 2px");
			s.addProperty("padding", "0.15em");
			s_taskReportStyle.addRule(s);

			// Named rpt-range here but timesheet-rpt-range in the timesheet set. Markup must use
			// the class name that matches its report kind.
			s = new StyleSheetRule(new String[]{"DIV.rpt-range"});
			s.addProperty("color", "#000000");
			s.addProperty("background", "#B1CFDE");
			s.addProperty("font-size", "small");
			s.addProperty("border-bottom", "ridge #A0A0A0 2px");
			s.addProperty("padding", "0.15em");
			s.addProperty("padding-left", "0.85em");
			s_taskReportStyle.addRule(s);

			s = new StyleSheetRule(new String[]{"TH"});
			s.addProperty("font-weight", "normal");
			s.addProperty("text-align", "left");
			s_taskReportStyle.addRule(s);

			// Header rows get their grey from the row, not from the TH cells as in the timesheet
			// set.
			s = new StyleSheetRule(new String[]{"TR.header-row"});
			s.addProperty("background", "#999999");

			s_taskReportStyle.addRule(s);
		}
		return s_taskReportStyle;
	}

	/**
	 * Both caches start null and are set only inside their getters. They are never cleared here.
	 */
	private static StyleElement s_taskReportStyle = null;
	private static StyleElement s_timesheetReportStyle = null;
}

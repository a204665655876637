package com.pelsavia.jpeg2k.gui.support;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.KeyStroke;

/**
 * Focus traversal key sets.
 * 
 * We look for TAB and/or CTRL-TAB (plus an arrow key where applicable) for the
 * "-next" field and SHIFT-TAB and/or CTRL-SHIFT-TAB (plus an arrow key where
 * applicable) for the "-prev" field.<br>
 * We make some generic ones beginning with the prefix VERTICAL and others with
 * the prefix HORIZONTAL<br>
 * We make some WITH_ARROWS and some with NO_ARROWS
 */
public class KeyTraversalSets
{
    // the only difference between these 2, is WITH/WITHOUT the arrow keys
    public static final Set<KeyStroke> TRAVERSAL_NEXT_NO_ARROWS = new HashSet<KeyStroke>(
            Arrays.asList(keyStroke(KeyEvent.VK_TAB), keyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK)));
    /**
     * Every PREV set repeats its NEXT set's tab keys with SHIFT added. These sets are shared
     * mutable instances, so build a copy rather than altering one in place.
     */
    public static final Set<KeyStroke> TRAVERSAL_PREV_NO_ARROWS = new HashSet<KeyStroke>(
            Arrays.asList(keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK),
                    keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)));

    /*
     * "-next" for vertical means tab or ctrl-tab or arrow down
     */
    public static final Set<KeyStroke> VERTICAL_TRAVERSAL_NEXT_WITH_ARROWS = new HashSet<KeyStroke>(
            Arrays.asList(keyStroke(KeyEvent.VK_TAB), keyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK),
                    keyStroke(KeyEvent.VK_DOWN)));

    /*
     * "-prev" for vertical means shift-tab or ctrl-shift-tab or arrow up
     */
    public static final Set<KeyStroke> VERTICAL_TRAVERSAL_PREV_WITH_ARROWS = new HashSet<KeyStroke>(
            Arrays.asList(keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK),
                    keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK), keyStroke(KeyEvent.VK_UP)));

    /*
     * "-next" for horizontal means tab or ctrl-tab or arrow right
     */
    public static final Set<KeyStroke> HORIZONTAL_TRAVERSAL_NEXT_WITH_ARROWS = new HashSet<KeyStroke>(
            Arrays.asList(keyStroke(KeyEvent.VK_TAB), keyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK),
                    keyStroke(KeyEvent.VK_RIGHT)));

    /*
     * "-prev" for horizontal means shift-tab or ctrl-shift-tab or arrow left
     */
    public static final Set<KeyStroke> HORIZONTAL_TRAVERSAL_PREV_WITH_ARROWS = new HashSet<KeyStroke>(
            Arrays.asList(keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK),
                    keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK), keyStroke(KeyEvent.VK_LEFT)));

    /**
     * More specialized cases for the first/last component of a row or column,
     * where the arrow keys pointing past the edge also traverse.
     */
    public static final Set<KeyStroke> FIRST_IN_ROW_WITH_ARROWS_NEXT = new HashSet<KeyStroke>(
            Arrays.asList(keyStroke(KeyEvent.VK_TAB), keyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK),
                    keyStroke(KeyEvent.VK_RIGHT)));
    /**
     * First in a row: nothing lies before it, so LEFT and UP both go back and only RIGHT goes
     * forward.
     */
    public static final Set<KeyStroke> FIRST_IN_ROW_WITH_ARROWS_PREV = new HashSet<KeyStroke>(
            Arrays.asList(keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK),
                    keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK), keyStroke(KeyEvent.VK_UP),
                    keyStroke(KeyEvent.VK_LEFT)));

    /**
     * Last in a row: RIGHT and DOWN both go forward, and only LEFT goes back.
     */
    public static final Set<KeyStroke> LAST_IN_ROW_WITH_ARROWS_NEXT = new HashSet<KeyStroke>(
            Arrays.asList(keyStroke(KeyEvent.VK_TAB), keyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK),
                    keyStroke(KeyEvent.VK_DOWN), keyStroke(KeyEvent.VK_RIGHT)));
    public static final Set<KeyStroke> LAST_IN_ROW_WITH_ARROWS_PREV = new HashSet<KeyStroke>(
            Arrays.asList(keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK),
                    keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK), keyStroke(KeyEvent.VK_LEFT)));

    /**
     * First in a column: DOWN goes forward, and both LEFT and UP go back.
     */
    public static final Set<KeyStroke> FIRST_IN_COLUMN_WITH_ARROWS_NEXT = new HashSet<KeyStroke>(
            Arrays.asList(keyStroke(KeyEvent.VK_TAB), keyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK),
                    keyStroke(KeyEvent.VK_DOWN)));
    public static final Set<KeyStroke> FIRST_IN_COLUMN_WITH_ARROWS_PREV = new HashSet<KeyStroke>(
            Arrays.asList(keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK),
                    keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK), keyStroke(KeyEvent.VK_LEFT),
                    keyStroke(KeyEvent.VK_UP)));

    /**
     * Last in a column: RIGHT and DOWN both go forward, and only UP goes back.
     */
    public static final Set<KeyStroke> LAST_IN_COLUMN_WITH_ARROWS_NEXT = new HashSet<KeyStroke>(
            Arrays.asList(keyStroke(KeyEvent.VK_TAB), keyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK),
                    keyStroke(KeyEvent.VK_RIGHT), keyStroke(KeyEvent.VK_DOWN)));
    public static final Set<KeyStroke> LAST_IN_COLUMN_WITH_ARROWS_PREV = new HashSet<KeyStroke>(
            Arrays.asList(keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK),
                    keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK), keyStroke(KeyEvent.VK_UP)));

    /**
     * A single-item column is both first and last, so each direction takes two arrow keys. NEXT
     * has the same contents as the last-in-row and last-in-column NEXT sets.
     */
    public static final Set<KeyStroke> SINGLETON_COLUMN_WITH_ARROWS_NEXT = new HashSet<KeyStroke>(Arrays.asList(
            keyStroke(KeyEvent.VK_TAB), keyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK),
            keyStroke(KeyEvent.VK_RIGHT), keyStroke(KeyEvent.VK_DOWN)));
    public static final Set<KeyStroke> SINGLETON_COLUMN_WITH_ARROWS_PREV = new HashSet<KeyStroke>(Arrays.asList(
            keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK), keyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK),
            keyStroke(KeyEvent.VK_LEFT), keyStroke(KeyEvent.VK_UP)));

    private static KeyStroke keyStroke(final int keyCode)
    {
        // No modifiers, so this matches the plain key press of the key.
        return KeyStroke.getKeyStroke(keyCode, 0);
    }

    private static KeyStroke keyStroke(final int keyCode, final int modifiers)
    {
        return KeyStroke.getKeyStroke(keyCode, modifiers);
    }
}

/*
 * Listeners are combined into a binary tree of multicaster nodes. Each add puts its two arguments
 * into a new node, and each event method passes the call to the left side a and then the right
 * side b. So listeners added as add(chain, newListener) are called in the order they were added.
 * Removal rebuilds only the nodes on the path to the removed listener and keeps other subtrees as
 * they are. All the type-specific overloads share one untyped pair of helpers and cast the result
 * back to the listener type they were given.
 */
package org.havi.ui;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.EventListener;

import org.havi.ui.event.HActionListener;
import org.havi.ui.event.HAdjustmentEvent;
import org.havi.ui.event.HAdjustmentListener;
import org.havi.ui.event.HFocusListener;
import org.havi.ui.event.HItemEvent;
import org.havi.ui.event.HItemListener;
import org.havi.ui.event.HKeyListener;
import org.havi.ui.event.HTextEvent;
import org.havi.ui.event.HTextListener;

/**
 * Chains HAVi listeners: a multicaster holds two listeners of one kind and hands every call to both. A
 * chain is built and taken apart with the static add and remove methods; either argument may be null.
 */
public class HEventMulticaster implements HFocusListener, HActionListener, HItemListener, HAdjustmentListener,
        HKeyListener, HTextListener {
    /**
     * Both sides are non-null in any node built by addInternal, because a null side returns the
     * other argument instead of making a node. Either side may itself be a multicaster. The fields
     * are final, so a node never changes after it is built.
     */
    protected final EventListener a, b;

    /**
     * Protected so that only the static helpers and subclasses create nodes.
     */
    protected HEventMulticaster(EventListener a, EventListener b) {
        this.a = a;
        this.b = b;
    }

    /**
     * A single listener comes back as itself, not wrapped in a node, and add(null, null) gives
     * null.
     */
    private static EventListener addInternal(EventListener a, EventListener b) {
        if (a == null) return b;
        if (b == null) return a;
        return new HEventMulticaster(a, b);
    }

    /**
     * Removes every occurrence of old, matched by reference, anywhere in the tree. For example,
     * removing y from node(node(x, y), z) turns the inner node into x, and the result is node(x,
     * z). If old is absent, l itself is returned.
     */
    private static EventListener removeInternal(EventListener l, EventListener old) {
        if (l == old || l == null) return null;
        if (!(l instanceof HEventMulticaster)) return l;
        HEventMulticaster m = (HEventMulticaster) l;
        // Both branches are searched, because the same listener may have been added more than
        // once.
        EventListener a2 = removeInternal(m.a, old);
        EventListener b2 = removeInternal(m.b, old);
        // Returning m when neither branch changed avoids new nodes, and the caller gets back the
        // same chain it passed in.
        if (a2 == m.a && b2 == m.b) return m;
        return addInternal(a2, b2);
    }

    /**
     * The cast holds because addInternal returns one of the two arguments or a multicaster, and
     * all of these are HFocusListeners.
     */
    public static HFocusListener add(HFocusListener a, HFocusListener b) {
        return (HFocusListener) addInternal(a, b);
    }

    public static HFocusListener remove(HFocusListener l, HFocusListener old) {
        return (HFocusListener) removeInternal(l, old);
    }

    public static HActionListener add(HActionListener a, HActionListener b) {
        return (HActionListener) addInternal(a, b);
    }

    public static HActionListener remove(HActionListener l, HActionListener old) {
        return (HActionListener) removeInternal(l, old);
    }

    public static HItemListener add(HItemListener a, HItemListener b) {
        return (HItemListener) addInternal(a, b);
    }

    public static HItemListener remove(HItemListener l, HItemListener old) {
        return (HItemListener) removeInternal(l, old);
    }

    public static HAdjustmentListener add(HAdjustmentListener a, HAdjustmentListener b) {
        return (HAdjustmentListener) addInternal(a, b);
    }

    public static HAdjustmentListener remove(HAdjustmentListener l, HAdjustmentListener old) {
        return (HAdjustmentListener) removeInternal(l, old);
    }

    public static HKeyListener add(HKeyListener a, HKeyListener b) {
        return (HKeyListener) addInternal(a, b);
    }

    public static HKeyListener remove(HKeyListener l, HKeyListener old) {
        return (HKeyListener) removeInternal(l, old);
    }

    public static HTextListener add(HTextListener a, HTextListener b) {
        return (HTextListener) addInternal(a, b);
    }

    public static HTextListener remove(HTextListener l, HTextListener old) {
        return (HTextListener) removeInternal(l, old);
    }

    /**
     * If a throws, b is not called.
     */
    public void focusGained(FocusEvent e) {
        ((HFocusListener) a).focusGained(e);
        ((HFocusListener) b).focusGained(e);
    }

    public void focusLost(FocusEvent e) {
        ((HFocusListener) a).focusLost(e);
        ((HFocusListener) b).focusLost(e);
    }

    public void actionPerformed(ActionEvent e) {
        ((HActionListener) a).actionPerformed(e);
        ((HActionListener) b).actionPerformed(e);
    }

    public void currentItemChanged(HItemEvent e) {
        ((HItemListener) a).currentItemChanged(e);
        ((HItemListener) b).currentItemChanged(e);
    }

    public void selectionChanged(HItemEvent e) {
        ((HItemListener) a).selectionChanged(e);
        ((HItemListener) b).selectionChanged(e);
    }

    public void valueChanged(HAdjustmentEvent e) {
        ((HAdjustmentListener) a).valueChanged(e);
        ((HAdjustmentListener) b).valueChanged(e);
    }

    public void keyPressed(KeyEvent e) {
        ((HKeyListener) a).keyPressed(e);
        ((HKeyListener) b).keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
        ((HKeyListener) a).keyReleased(e);
        ((HKeyListener) b).keyReleased(e);
    }

    public void keyTyped(KeyEvent e) {
        ((HKeyListener) a).keyTyped(e);
        ((HKeyListener) b).keyTyped(e);
    }

    public void textChanged(HTextEvent e) {
        ((HTextListener) a).textChanged(e);
        ((HTextListener) b).textChanged(e);
    }

    public void caretMoved(HTextEvent e) {
        ((HTextListener) a).caretMoved(e);
        ((HTextListener) b).caretMoved(e);
    }
}

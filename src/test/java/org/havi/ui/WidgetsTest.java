/*
 * Drives HAVi widgets added to the shared default HScene. Each test builds widgets, moves the
 * focus with requestFocus and waits for it, sends keys to whichever component owns the keyboard
 * focus, and checks painted pixels, listener records or widget state. pixels runs paint on the AWT
 * event thread into an image, and key dispatches the pressed, typed and released events on that
 * thread too, so each check sees the effects of every event sent before it. The scene is shown
 * once for the class and emptied after each test.
 */
package org.havi.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.havi.ui.event.HActionListener;
import org.havi.ui.event.HAdjustmentEvent;
import org.havi.ui.event.HAdjustmentListener;
import org.havi.ui.event.HItemEvent;
import org.havi.ui.event.HItemListener;
import org.havi.ui.event.HTextEvent;
import org.havi.ui.event.HTextListener;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Widgets that an xlet builds and adds to its default HScene: painted through their looks, with
 * keys reaching the focused widget as the AWT keyboard delivers them (pressed, typed, released).
 */
public class WidgetsTest {

	/**
	 * Shared by every test: showScene makes it visible once, and clearScene empties it after each
	 * test.
	 */
	private static HScene scene;

	@BeforeClass
	public static void showScene() {
		scene = HSceneFactory.getInstance().getDefaultHScene();
		scene.setVisible(true);
	}

	@After
	public void clearScene() throws Exception {
		// invokeAndWait returns only after the removal has run on the event thread, so the next
		// test starts with an empty scene.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				scene.removeAll();
			}
		});
	}

	@Test
	public void textAndGraphicWidgetsPaintTheContentOfTheirState() throws Exception {
		// Each string the layout manager is asked to render, in order; the last entry after a
		// paint is the content that paint used.
		final List rendered = new Vector();
		HText text = new HText();
		text.setFont(new Font("SansSerif", Font.PLAIN, 24));
		text.setTextContent("Menu", HState.NORMAL_STATE);
		text.setTextContent("[Menu]", HState.FOCUSED_STATE);
		// This layout manager draws nothing and only records the text, so the checks do not depend
		// on fonts.
		text.setTextLayoutManager(new HTextLayoutManager() {
			public void render(String s, Graphics g, HVisible v, Insets insets) {
				rendered.add(s);
			}
		});
		// sized before the scene shows it
		text.setSize(text.getPreferredSize());
		assertTrue(text.getWidth() > 0);
		// Red is painted while unfocused and green once focused, as the checks below show.
		HGraphicButton button = new HGraphicButton(image(Color.red), image(Color.green), image(Color.blue), 300, 10, 40, 40);
		scene.add(text);
		scene.add(button);

		List shown = new ArrayList();
		paint(text);
		shown.add(rendered.get(rendered.size() - 1));
		focus(text);
		paint(text);
		shown.add(rendered.get(rendered.size() - 1));
		// disabled while focused: no content of its own, so that of the disabled state, then the normal one
		text.setEnabled(false);
		paint(text);
		shown.add(rendered.get(rendered.size() - 1));
		assertEquals("[Menu, [Menu], Menu]", shown.toString());

		// paint answers the centre pixel, so a 40x40 button filled by its image gives the image's
		// colour.
		assertEquals(Color.red.getRGB(), paint(button));
		focus(button);
		assertEquals(Color.green.getRGB(), paint(button));
	}

	@Test
	public void buttonsActionedByEnterCallTheirListeners() throws Exception {
		final List calls = new Vector();
		// Enter on the focused button calls its action listeners with the button's action command.
		HTextButton text = new HTextButton("OK", 10, 10, 200, 60);
		text.setActionCommand("ok");
		text.addHActionListener(new Recorder("text", calls));
		HGraphicButton graphic = new HGraphicButton(image(Color.red), 300, 10, 40, 40);
		graphic.setActionCommand("go");
		Recorder first = new Recorder("first", calls);
		graphic.addHActionListener(first);
		graphic.addHActionListener(new Recorder("second", calls));
		scene.add(text);
		scene.add(graphic);

		focus(text);
		key(KeyEvent.VK_ENTER, '\n');
		focus(graphic);
		key(KeyEvent.VK_ENTER, '\n');
		// Once first is removed, the next Enter reaches only second, hence the one extra second
		// go.
		graphic.removeHActionListener(first);
		key(KeyEvent.VK_ENTER, '\n');
		// Listeners are called in the order they were added.
		assertEquals("[text ok, first go, second go, second go]", calls.toString());
	}

	@Test
	public void toggleGroupKeepsOneToggleSelected() throws Exception {
		HToggleGroup group = new HToggleGroup();
		// one starts selected, so the group takes it as current and it paints blue.
		HToggleButton one = toggle(10, true, group);
		HToggleButton two = toggle(60, false, group);
		scene.add(one);
		scene.add(two);
		assertSame(one, group.getCurrent());
		assertEquals(Color.blue.getRGB(), paint(one));

		focus(two);
		// Enter on the unselected two selects it, and the group deselects one, which then paints
		// red.
		key(KeyEvent.VK_ENTER, '\n');
		assertSame(two, group.getCurrent());
		assertFalse(one.getSwitchableState());
		assertEquals(Color.red.getRGB(), paint(one));
		// the selected toggle shows its selected content
		assertEquals(Color.blue.getRGB(), paint(two));

		// actioning the selected toggle leaves it selected
		key(KeyEvent.VK_ENTER, '\n');
		assertTrue(two.getSwitchableState());
		assertEquals(Color.blue.getRGB(), paint(two));

		// Leaving the group while selected leaves the group with no current toggle.
		two.removeToggleGroup();
		assertNull(group.getCurrent());
	}

	@Test
	public void entryTypesOneCharacterPerKeyPress() throws Exception {
		// entry holds at most 3 characters and gets no font; other holds xyz in 8 places, has its
		// own font and is sized to its preferred size.
		HSinglelineEntry entry = new HSinglelineEntry("", 10, 10, 60, 50, 3, null, Color.white);
		HSinglelineEntry other = new HSinglelineEntry("xyz", 8, new Font("SansSerif", Font.PLAIN, 24), Color.white);
		other.setBounds(new Rectangle(new Point(10, 100), other.getPreferredSize()));
		HTextButton next = new HTextButton("Next", 10, 200, 200, 60);
		next.setActionCommand("next");
		final List calls = new Vector();
		next.addHActionListener(new Recorder("next", calls));
		// DOWN from entry leads to next; that move is used once edit mode is off.
		entry.setMove(KeyEvent.VK_DOWN, next);
		scene.add(entry);
		scene.add(other);
		scene.add(next);
		// other's pixels are kept to show later that typing in entry leaves it unchanged.
		int[] otherBefore = pixels(other);

		final List texts = new Vector();
		// Records the source entry's normal-state text at each change; blank reuses this listener
		// further down.
		HTextListener recorder = new HTextListener() {
			public void textChanged(HTextEvent e) {
				texts.add(((HSinglelineEntry) e.getSource()).getTextContent(HState.NORMAL_STATE));
			}

			public void caretMoved(HTextEvent e) {
			}
		};
		entry.addHTextListener(recorder);
		focus(entry);
		// a selected entry paints without waiting for its caret to blink
		long start = System.currentTimeMillis();
		paint(entry);
		assertTrue(System.currentTimeMillis() - start < 150);
		// Characters are taken only in edit mode, which is turned on here.
		entry.setEditMode(true);
		key(KeyEvent.VK_A, 'a');
		key(KeyEvent.VK_B, 'b');
		key(KeyEvent.VK_C, 'c');
		assertEquals("abc", entry.getTextContent(HState.NORMAL_STATE));
		// with the caret at the last of the 3 places, BACKSPACE takes one character and the caret one place
		key(KeyEvent.VK_BACK_SPACE, '\b');
		key(KeyEvent.VK_D, 'd');
		assertEquals("abd", entry.getTextContent(HState.NORMAL_STATE));
		// each typed character and each deletion is a text change
		assertEquals("[a, ab, abc, ab, abd]", texts.toString());
		// typing in one entry does not scroll the other
		assertArrayEquals(otherBefore, pixels(other));

		// A TEXT_END_CHANGE event dispatched to the entry turns its edit mode off.
		entry.dispatchEvent(new HTextEvent(entry, HTextEvent.TEXT_END_CHANGE));
		assertFalse(entry.getEditMode());
		// outside edit mode DOWN moves the focus to the entry's target, which then takes ENTER
		key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		// The focus moves after the key has been handled, so the wait comes before Enter is sent
		// to next.
		awaitFocus(next);
		key(KeyEvent.VK_ENTER, '\n');
		assertEquals("abd", entry.getTextContent(HState.NORMAL_STATE));
		assertEquals("[next next]", calls.toString());

		// a multi-line entry takes ENTER as a line break in edit mode only
		HMultilineEntry notes = new HMultilineEntry("ab", 10, 300, 300, 100, 10, null, Color.white);
		scene.add(notes);
		focus(notes);
		start = System.currentTimeMillis();
		paint(notes);
		assertTrue(System.currentTimeMillis() - start < 150);
		key(KeyEvent.VK_ENTER, '\n');
		assertEquals("ab", notes.getTextContent(HState.NORMAL_STATE));
		notes.setEditMode(true);
		key(KeyEvent.VK_ENTER, '\n');
		assertEquals("ab\n", notes.getTextContent(HState.NORMAL_STATE));
		// and takes typed characters in edit mode
		key(KeyEvent.VK_Z, 'Z');
		assertEquals("ab\nZ", notes.getTextContent(HState.NORMAL_STATE));

		// outside edit mode DOWN leaves it for the widget below, an entry made without text that moves, deletes
		// and types as an empty one
		HSinglelineEntry blank = new HSinglelineEntry(10, 420, 200, 50, 10);
		scene.add(blank);
		blank.addHTextListener(recorder);
		// blank becomes the down target; the other three directions are left null.
		notes.setFocusTraversal(null, blank, null, null);
		// Edit mode is turned off so DOWN traverses instead of being taken by the entry.
		notes.setEditMode(false);
		key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		awaitFocus(blank);
		blank.setEditMode(true);
		// Cleared so only blank's changes are recorded from here.
		texts.clear();
		// On an empty entry RIGHT and DELETE change nothing and give no text event; only K and L
		// do.
		key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.VK_K, 'K');
		key(KeyEvent.VK_L, 'L');
		assertEquals("[K, KL]", texts.toString());
		// a digits-only entry keeps just the digits of a text it is given
		blank.setType(HKeyboardInputPreferred.INPUT_NUMERIC);
		blank.setTextContent("a1b2", HState.ALL_STATES);
		assertEquals("12", blank.getTextContent(HState.NORMAL_STATE));
	}

	@Test
	public void textIsAlignedOnItsFilledBackground() throws Exception {
		final List hints = new Vector();
		// hints records the hint of the first change each time the look is told of a change.
		HStaticText text = new HStaticText("W", 10, 10, 300, 60, new Font("SansSerif", Font.BOLD, 40), Color.yellow,
				Color.blue, null);
		text.setLook(new HTextLook() {
			public void widgetChanged(HVisible v, HChangeData[] changes) {
				hints.add(Integer.valueOf(changes[0].hint));
				super.widgetChanged(v, changes);
			}
		});
		scene.add(text);
		// With borders off and the background filled, every pixel outside the glyph is plain blue.
		text.setBordersEnabled(false);
		text.setBackgroundMode(HVisible.BACKGROUND_FILL);
		text.setHorizontalAlignment(HVisible.HALIGN_LEFT);
		int[] left = pixels(text);
		text.setHorizontalAlignment(HVisible.HALIGN_RIGHT);
		int[] right = pixels(text);
		// Left-aligned, the first column holding a non-blue pixel lies within 50 of the left edge;
		// right-aligned, beyond 200 of the 300.
		assertEquals(Color.blue.getRGB(), left[0]);
		assertTrue(firstColumnNotIn(left, 300, Color.blue.getRGB()) < 50);
		assertTrue(firstColumnNotIn(right, 300, Color.blue.getRGB()) > 200);
		// the look is told of each change
		assertEquals("[20, 24, 24, 24]", hints.toString());
	}

	@Test
	public void jpegInTheSceneShowsInTheFrame() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A red JPEG is encoded, then decoded through the Toolkit, and the MediaTracker waits
		// until it is fully loaded so the icon has pixels to paint.
		ImageIO.write((BufferedImage) image(Color.red), "jpg", jpeg);
		HStaticIcon icon = new HStaticIcon(Toolkit.getDefaultToolkit().createImage(jpeg.toByteArray()), 100, 100, 40, 40);
		MediaTracker tracker = new MediaTracker(icon);
		tracker.addImage(icon.getGraphicContent(HState.NORMAL_STATE), 0);
		tracker.waitForAll();
		scene.add(icon);
		// painted as AWT paints the frame, on a surface of the frame's own (transparent) kind
		final Window frame = (Window) scene.getParent();
		// A translucent volatile image of the frame's own configuration, cleared to fully
		// transparent before the frame paints into it on the event thread.
		final VolatileImage surface = frame.getGraphicsConfiguration().createCompatibleVolatileImage(300, 300,
				Transparency.TRANSLUCENT);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				Graphics2D s = surface.createGraphics();
				s.setComposite(AlphaComposite.Clear);
				s.fillRect(0, 0, 300, 300);
				s.setComposite(AlphaComposite.SrcOver);
				frame.paint(s);
				s.dispose();
			}
		});
		int rgb = surface.getSnapshot().getRGB(120, 120);
		// The mask keeps alpha and the top four bits of each colour channel, since JPEG decoding
		// may shift colours a little: the pixel must be opaque, near full red, near zero green and
		// blue; 120,120 lies inside the icon at 100,100.
		assertEquals(Integer.toHexString(rgb), 0xfff00000, rgb & 0xfff0f0f0);
	}

	@Test
	public void animationPlaysItsFramesInPlayModeAndRepeatCount() throws Exception {
		final List shown = new Vector();
		Image[] frames = { image(Color.red), image(Color.green), image(Color.blue) };
		HStaticAnimation animation = new HStaticAnimation(frames, 5, HAnimateEffect.PLAY_REPEATING, 2, 10, 10, 40, 40) {
			// Logs the position each time the animation asks for a repaint.
			public void repaint() {
				shown.add(Integer.valueOf(getPosition()));
				super.repaint();
			}
		};
		scene.add(animation);

		shown.clear();
		animation.start();
		awaitEnd(animation);
		// Starting at 0 with two repeats, the repaints show 1, 2, 0, 1, 2: the start frame is not
		// repainted first, and play ends on the last frame.
		assertEquals("[1, 2, 0, 1, 2]", shown.toString());
		assertEquals(Color.blue.getRGB(), paint(animation));

		animation.setPlayMode(HAnimateEffect.PLAY_ALTERNATING);
		animation.setPosition(0);
		shown.clear();
		animation.start();
		awaitEnd(animation);
		// Alternating from 0 runs up to 2 and back, so the repaints show 1, 2, 1, 0 and play ends
		// on the first frame.
		assertEquals("[1, 2, 1, 0]", shown.toString());
		assertEquals(Color.red.getRGB(), paint(animation));

		animation.setRepeatCount(HAnimateEffect.REPEAT_INFINITE);
		animation.start();
		// With REPEAT_INFINITE it is still running after 200 ms and stops only when told.
		Thread.sleep(200);
		assertTrue(animation.isAnimated());
		animation.stop();
		assertFalse(animation.isAnimated());
		// a position past the last frame shows the last frame
		animation.setPosition(7);
		assertEquals(Color.blue.getRGB(), paint(animation));
	}

	@Test
	public void listGroupMovesAndSelectsItemsByKeys() throws Exception {
		final List events = new Vector();
		HListGroup list = new HListGroup(new HListElement[] { new HListElement("one"), new HListElement("two"),
				new HListElement("three") }, 10, 10, 400, 300);
		list.addItemListener(new HItemListener() {
			public void selectionChanged(HItemEvent e) {
				events.add(Integer.valueOf(e.getID()));
			}

			public void currentItemChanged(HItemEvent e) {
				events.add(Integer.valueOf(e.getID()));
			}
		});
		// about two rows high
		HListGroup menu = new HListGroup(new HListElement[] { new HListElement("a"), new HListElement("b"),
				new HListElement("c"), new HListElement("d") }, 500, 10, 300, 70);
		// a list shorter than its box is painted without asking for another paint
		final List changes = new Vector();
		list.setLook(new HListGroupLook() {
			public void widgetChanged(HVisible v, HChangeData[] c) {
				changes.add(v);
				super.widgetChanged(v, c);
			}
		});
		scene.add(list);
		scene.add(menu);
		paint(list);
		paint(menu);
		// Neither list asked the look for a widget change during its first paint.
		assertEquals(0, changes.size());

		focus(list);
		// nothing is current yet
		key(KeyEvent.VK_ENTER, '\n');
		assertNull(list.getSelectionIndices());
		// The first DOWN makes item 0 current and the second moves to 1, so Enter selects index 1,
		// matching the events SET_NEXT, SET_NEXT, SELECTED.
		key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.VK_ENTER, '\n');
		assertArrayEquals(new int[] { 1 }, list.getSelectionIndices());
		key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.VK_ENTER, '\n');
		// Selecting index 2 replaces the earlier selection of 1 rather than adding to it.
		assertArrayEquals(new int[] { 2 }, list.getSelectionIndices());
		assertEquals(2, list.getCurrentIndex());
		assertEquals("[" + HItemEvent.ITEM_SET_NEXT + ", " + HItemEvent.ITEM_SET_NEXT + ", "
				+ HItemEvent.ITEM_SELECTED + ", " + HItemEvent.ITEM_SET_NEXT + ", " + HItemEvent.ITEM_SELECTED + "]",
				events.toString());

		// the other list scrolls at its own last visible row, also after the whole screen has been repainted
		focus(menu);
		// With about two rows visible, two DOWNs reach row 1 without scrolling; the third scrolls
		// by one even though the whole scene was repainted in between.
		key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		assertEquals(0, menu.getScrollPosition());
		pixels(scene);
		key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		assertEquals(1, menu.getScrollPosition());
	}

	@Test
	public void listGroupTellsOneStepMovesAsCurrentItemChangesAndRefusesIndicesPastTheEnd() throws Exception {
		final List events = new Vector();
		final HListGroup list = new HListGroup(new HListElement[] { new HListElement("one"), new HListElement("two") },
				10, 10, 400, 300);
		list.addItemListener(new HItemListener() {
			public void selectionChanged(HItemEvent e) {
				events.add("selection " + e.getID());
			}

			public void currentItemChanged(HItemEvent e) {
				// Reports the current index at each event, so each entry shows the index already
				// moved when the listener is told.
				events.add(e.getID() + " at " + list.getCurrentIndex());
			}
		});
		scene.add(list);
		paint(list);

		focus(list);
		// From no current item, DOWN goes to 0, DOWN to 1 and UP back to 0, each reported as a
		// one-step event.
		key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
		assertEquals("[" + HItemEvent.ITEM_SET_NEXT + " at 0, " + HItemEvent.ITEM_SET_NEXT + " at 1, "
				+ HItemEvent.ITEM_SET_PREVIOUS + " at 0]", events.toString());

		// index 2 of two items
		assertFalse(list.setCurrentItem(2));
		assertNull(list.getItem(2));
		assertNull(list.removeItem(2));
		// The refused index leaves item 0 current.
		assertEquals(0, list.getCurrentIndex());
		try {
			list.isItemSelected(2);
			fail("item 2 of two items taken");
		} catch (IllegalArgumentException e) {
		}
		// removing an item before the current one keeps the current item, removing all leaves none
		list.setCurrentItem(1);
		// Removing index 0 while 1 is current shifts two to index 0 and keeps it current.
		list.removeItem(0);
		assertEquals("two", list.getCurrentItem().getLabel());
		list.removeAllItems();
		assertNull(list.getCurrentItem());
	}

	@Test
	public void rangeStepsByItsIncrementWithinItsRange() throws Exception {
		final List events = new Vector();
		// orientation 0: left to right
		HRangeValue value = new HRangeValue(0, 0, 100, 50, 10, 10, 300, 40);
		// With increment 5, PAGE_DOWN takes 50 to 55 and PAGE_UP brings it back to 50.
		value.setUnitIncrement(5);
		value.addAdjustmentListener(new HAdjustmentListener() {
			public void valueChanged(HAdjustmentEvent e) {
				events.add(Integer.valueOf(e.getID()));
			}
		});
		value.setAdjustMode(true);
		// plain is never put in adjust mode, yet PAGE_DOWN still steps it below.
		HRange plain = new HRange(0, 0, 20, 10, 10, 100, 300, 40);
		scene.add(value);
		scene.add(plain);

		focus(value);
		key(KeyEvent.VK_PAGE_DOWN, KeyEvent.CHAR_UNDEFINED);
		assertEquals(55, value.getValue());
		key(KeyEvent.VK_PAGE_UP, KeyEvent.CHAR_UNDEFINED);
		assertEquals(50, value.getValue());
		// Four keys give three events, and the value ends held at the maximum of 100.
		key(KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.VK_PAGE_DOWN, KeyEvent.CHAR_UNDEFINED);
		assertEquals(100, value.getValue());
		assertEquals("[" + HAdjustmentEvent.ADJUST_MORE + ", " + HAdjustmentEvent.ADJUST_LESS + ", "
				+ HAdjustmentEvent.ADJUST_MORE + "]", events.toString());

		// another range on the screen keeps its own increment of 1
		focus(plain);
		key(KeyEvent.VK_PAGE_DOWN, KeyEvent.CHAR_UNDEFINED);
		// plain starts at 10 with the default increment of 1, so PAGE_DOWN gives 11.
		assertEquals(11, plain.getValue());
	}

	@Test
	public void rangeTellsItsAdjustmentListenerAfterTheValueChanged() throws Exception {
		final List values = new Vector();
		final HRangeValue value = new HRangeValue(0, 0, 100, 10, 10, 10, 300, 40);
		value.addAdjustmentListener(new HAdjustmentListener() {
			public void valueChanged(HAdjustmentEvent e) {
				values.add(Integer.valueOf(value.getValue()));
			}
		});
		value.setAdjustMode(true);
		scene.add(value);

		focus(value);
		// From 10, PAGE_UP gives 9 and the two PAGE_DOWNs give 10 and 11; each listener call
		// already reads the new value.
		key(KeyEvent.VK_PAGE_UP, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.VK_PAGE_DOWN, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.VK_PAGE_DOWN, KeyEvent.CHAR_UNDEFINED);
		assertEquals("[9, 10, 11]", values.toString());
	}

	private static HToggleButton toggle(int y, boolean selected, HToggleGroup group) {
		// Red is painted while the toggle is neither selected nor focused, blue while it is
		// selected.
		HToggleButton t = new HToggleButton(image(Color.red), image(Color.green), image(Color.yellow),
				image(Color.blue), selected, group);
		t.setBounds(10, y, 40, 40);
		return t;
	}

	private static Image image(Color c) {
		// An opaque image filled to the same 40x40 as the widgets' bounds, so the centre pixel
		// always carries the colour.
		BufferedImage i = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics g = i.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 40, 40);
		g.dispose();
		return i;
	}

	/** Paints c as AWT does, on the event thread, and answers the colour at its centre. */
	private static int paint(Component c) throws Exception {
		int[] p = pixels(c);
		// Row height/2 times the width plus width/2 indexes the centre of the row-major array; for
		// 40x40 that is 20*40+20 = 820.
		return p[c.getHeight() / 2 * c.getWidth() + c.getWidth() / 2];
	}

	private static int[] pixels(final Component c) throws Exception {
		// Pixels the component leaves unpainted stay fully transparent in the ARGB image.
		final BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				Graphics g = image.getGraphics();
				// paint runs on the event thread, and invokeAndWait waits for it before the pixels
				// are read.
				c.paint(g);
				g.dispose();
			}
		});
		// Row-major pixels with a scan width equal to the component's width.
		return image.getRGB(0, 0, c.getWidth(), c.getHeight(), null, 0, c.getWidth());
	}

	/** The first column of a w pixels wide image with a pixel other than rgb. */
	private static int firstColumnNotIn(int[] pixels, int w, int rgb) {
		// Scans column by column, stepping i by w to move down one row; answers w when every pixel
		// is rgb.
		for (int x = 0; x < w; x++)
			for (int i = x; i < pixels.length; i += w)
				if (pixels[i] != rgb)
					return x;
		return w;
	}

	private static void focus(Component c) throws Exception {
		// The focus may arrive after requestFocus returns, so awaitFocus polls for it.
		c.requestFocus();
		awaitFocus(c);
	}

	private static void awaitFocus(Component c) throws Exception {
		// Up to 100 waits of 50 ms, about five seconds.
		for (int i = 0; i < 100 && !c.hasFocus(); i++)
			Thread.sleep(50);
		assertTrue(c + " has no focus", c.hasFocus());
		// The empty task returns only after the events already queued, such as focus handling,
		// have run.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	private static void awaitEnd(HStaticAnimation a) throws InterruptedException {
		// Waits up to about five seconds for the animation to stop on its own.
		for (int i = 0; i < 100 && a.isAnimated(); i++)
			Thread.sleep(50);
		assertFalse(a.isAnimated());
	}

	/** One key stroke as the keyboard gives it to the focus owner: pressed, typed (for a character), released. */
	private static void key(final int code, final char c) throws Exception {
		// Events go to the current focus owner, not to a named widget, so a key reaches whatever
		// the earlier focus moves left focused.
		final Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		assertNotNull("the BDJ frame lost the keyboard focus", owner);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				long when = System.currentTimeMillis();
				owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_PRESSED, when, 0, code, c));
				// Keys sent with CHAR_UNDEFINED, such as the arrows, get no KEY_TYPED event, only
				// pressed and released.
				if (c != KeyEvent.CHAR_UNDEFINED)
					owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_TYPED, when, 0, KeyEvent.VK_UNDEFINED, c));
				owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_RELEASED, when, 0, code, c));
			}
		});
	}

	/**
	 * Appends its name and the action command to a list shared between listeners, so the order of
	 * calls across them can be checked.
	 */
	private static class Recorder implements HActionListener {
		private final String name;
		private final List calls;

		Recorder(String name, List calls) {
			this.name = name;
			this.calls = calls;
		}

		public void actionPerformed(ActionEvent e) {
			calls.add(name + " " + e.getActionCommand());
		}
	}
}

/*
 * Draws text-based HAVi widgets. It sizes them from their default size or from the font metrics of
 * their text, and paints each interaction state in colors made by shifting the brightness of the
 * background, the foreground or a border color. showLook calls fillBackground, renderVisible and
 * renderBorders in that order. All three share the insets field, which sets where borders, the
 * dotted focus rectangle and the text area fall when borders are enabled. renderVisible changes
 * the component's foreground, and under two resize modes its font, for the length of one
 * layout-manager render, then restores both.
 */
package org.havi.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.util.LinkedList;

public class HTextLook implements HExtendedLook {

  /**
   * getInsets returns this same object, so a caller that changes it changes all later sizing and
   * painting done by this look.
   */
  private Insets currentInsets= new Insets(1,1,1,1);
  private Color disableColor = new Color(192,192,192,200);
  /**
   * Border lines and the dotted focus rectangle are drawn in this color, or in shades of it chosen
   * per state.
   */
  private Color borderColor = new Color(0,93,249,255);

  public HTextLook() {
    super();
  }

  @Override
  public Insets getInsets(HVisible v) {
    return currentInsets;
  }

  private void setBorderColor(Color c) {
    if(c == null) return;
    disableColor = c;
  }

  private void setDisableColor(Color c) {
    if(c == null) return;
    borderColor = c;
  }

  private void setInsets(Insets i) {
    if(i == null) return;
    currentInsets = i;
  }

  @Override
  public Dimension getMaximumSize(HVisible v) {
    // The size is unbounded only when there is neither a default size nor normal-state text; any
    // other case returns the preferred size.
    if((v.getDefaultSize() == HVisible.NO_DEFAULT_SIZE) && (v.getTextContent(HState.NORMAL_STATE) == null)) {
      return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
    }
    return getPreferredSize(v);
  }

  @Override
  public Dimension getMinimumSize(HVisible v) {
    // With no normal-state text the result is the insets plus whatever getDefaultSize returns,
    // even when that is the NO_DEFAULT_SIZE value.
    if(v.getTextContent(HState.NORMAL_STATE) == null) {
      return new Dimension(currentInsets.left + currentInsets.right + v.getDefaultSize().width,
                           currentInsets.top + currentInsets.bottom + v.getDefaultSize().height);
    }
    return getPreferredSize(v);
  }

  @Override
  public Dimension getPreferredSize(HVisible v) {
    Dimension dim = new Dimension();
    // A default size wins over text measurement. For example, a default of 100x20 with the 1-pixel
    // insets gives 102x22.
    if(v.getDefaultSize() != HVisible.NO_DEFAULT_SIZE) {
      Dimension size = v.getDefaultSize();
      dim = new Dimension(size.width + currentInsets.left + currentInsets.right,
                          size.height + currentInsets.top + currentInsets.bottom);
    } else {
      String text = v.getTextContent(HState.NORMAL_STATE);
      if(text != null) {
        Font f = v.getFont();
        FontMetrics fm = v.getFontMetrics(f);
        // Only the normal-state text is measured, as one line of the component's font. Newlines
        // are not split here, so multi-line text is measured as if it were a single line.
        dim.width = fm.stringWidth(text) + (currentInsets.left + currentInsets.right);
        dim.height = fm.getHeight() + (currentInsets.top + currentInsets.bottom);
      } else {
        // With no default size and no text, the preferred size simply follows the component's
        // current size.
        dim = v.getSize();
      }
    }

    return dim;
  }//HTextLook.getPreferredSize()

  /**
   *
   * @param h HVisible
   * @return boolean
   */
  @Override
  public boolean isOpaque(HVisible h) {
    // The result is true only when the background is filled and its color is fully opaque (alpha
    // 255). A null background or any translucency gives false.
    if(h.getBackgroundMode() == HVisible.NO_BACKGROUND_FILL) {
      return false;
    }
    Color c = h.getBackground();
    if(c == null) return false;
    if(c.getAlpha() == 255) {
      return true;
    }
    return false;
  }//HTextLook.isOpaque

  /**
   * fillBackground
   *
   * @param g Graphics
   * @param c HVisible
   * @param bg int
   */
  @Override
  public void fillBackground(Graphics g, HVisible c, int bg) {
    Color background = c.getBackground();
    Color crnCol=background;
    // With a background of (50,50,50), disable clamps to (0,0,0), nml becomes (150,150,150) and
    // pushed becomes (10,10,10). A null background makes all three null, and the fill below is
    // then skipped.
    Color disable = ChangeBrightness(background,-80);
    Color nml = ChangeBrightness(background, 100);
    Color pushed = ChangeBrightness(background,-40);
    boolean drawFocusRect = false;
    // A state number not listed here leaves crnCol as the plain background.
    switch(bg) {
      case HState.NORMAL_STATE :
        crnCol = background;
        if((c instanceof HText) && ((HText)c).getExtendedNormalState()) {
          crnCol = nml;
        } else {
          crnCol = background;
        }
        break;
      case HState.FOCUSED_STATE :
        crnCol = nml;
        // In the focused state the focus rectangle is drawn only for text buttons. The two
        // actioned states draw it for any component.
        if (c instanceof HTextButton) {
          drawFocusRect = true;
        }
        break;
      case HState.ACTIONED_STATE:
        crnCol = pushed;
        drawFocusRect = true;
        break;
      case HState.ACTIONED_FOCUSED_STATE :
        crnCol = pushed;
        drawFocusRect = true;
        break;
      case HState.DISABLED_STATE:
        crnCol = disable;
        break;
      case HState.DISABLED_FOCUSED_STATE:
        crnCol = disable;
        break;
      case HState.DISABLED_ACTIONED_STATE:
        crnCol = disable;
        break;
      case HState.DISABLED_ACTIONED_FOCUSED_STATE:
        crnCol = disable;
        break;
    }
    if(c.getBackgroundMode() == HVisible.BACKGROUND_FILL && background != null) {
      // The alpha is taken from the background, so a translucent background stays translucent in
      // every state shade.
      g.setColor(new Color(crnCol.getRed(), crnCol.getGreen(),crnCol.getBlue(), background.getAlpha()));
      g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }

    Dimension dim = c.getSize();
    int leftInset = 0;
    int topInset = 0;
    int width = dim.width;
    int height = dim.height;
    // With borders on, the focus rectangle is kept inside the insets. For example, a 100x40
    // component with 1-pixel insets gets a box from (1,1) to (99,39).
    if(currentInsets != null && c.getBordersEnabled()) {
      topInset = currentInsets.top;
      leftInset = currentInsets.left;
      width = dim.width - currentInsets.left - currentInsets.right;
      height = dim.height - currentInsets.top - currentInsets.bottom;
    }

    if(drawFocusRect) {
      drawDotRect(g, borderColor, new Point(leftInset, topInset)
                  , new Point(leftInset + width, topInset + height), 2, 2);
    }
  }//HTextLook.fillBackground

  private void renderBordersImp(Graphics g, Color c, Dimension size) {
    g.setColor(c);
    // The top and left loops draw exactly inset-many lines from the edge inward.
    if(currentInsets.top != 0) {
      for(int i = 0; i < currentInsets.top; i++) {
        g.drawLine(0, i, size.width, i);
      }
    }
    if(currentInsets.left != 0) {
      for (int j = 0; j < currentInsets.left; j++) {
        g.drawLine(j, 0, j, size.height);
      }
    }
    if(currentInsets.bottom != 0) {
      // The bottom and right loops include the inset value itself. A bottom inset of 1 therefore
      // draws rows at size.height and size.height-1.
      for(int k = 0; k <= currentInsets.bottom; k++) {
        g.drawLine(0, size.height - k, size.width, size.height - k);
      }
    }
    if(currentInsets.right != 0) {
      for(int l = 0; l <= currentInsets.right; l++) {
        g.drawLine(size.width - l, 0, size.width - l, size.height);
      }
    }
  }

  /**
   * renderBorders
   *
   * @param g Graphics
   * @param c HVisible
   * @param k int
   */
  @Override
  public void renderBorders(Graphics g, HVisible c, int k) {
    // Nothing is painted unless borders are enabled; otherwise all four edges are drawn in one
    // color chosen by state.
    if(!c.getBordersEnabled() || currentInsets == null) return;

    // From the default border color (0,93,249), nml is (100,193,255), pushed is (0,53,209) and
    // disable is (0,13,169).
    Color disable = ChangeBrightness(borderColor,-80);
    Color nml = ChangeBrightness(borderColor, 100);
    Color pushed = ChangeBrightness(borderColor,-40);
    Dimension size = c.getSize();
    switch(k) {
      case HState.NORMAL_STATE:
        if((c instanceof HText) && ((HText)c).getExtendedNormalState()) {
          renderBordersImp(g, borderColor,size);
          // The second pass paints the same lines, so the brightened color is what remains
          // visible.
          renderBordersImp(g, nml, size);
        } else {
          renderBordersImp(g, borderColor,size);
        }
        break;
      case HState.FOCUSED_STATE:
        renderBordersImp(g, nml,size);
        break;
      case HState.ACTIONED_STATE:
        renderBordersImp(g, pushed,size);
        break;
      case HState.ACTIONED_FOCUSED_STATE:
        // The actioned-focused state uses the focused shade here, while fillBackground uses the
        // pushed shade for the same state.
        renderBordersImp(g, nml,size);
        break;
      case HState.DISABLED_STATE:
        renderBordersImp(g, disable,size);
        break;
      case HState.DISABLED_FOCUSED_STATE:
        renderBordersImp(g, disable,size);
        break;
      case HState.DISABLED_ACTIONED_STATE:
        renderBordersImp(g, disable,size);
        break;
      case HState.DISABLED_ACTIONED_FOCUSED_STATE:
        renderBordersImp(g, disable,size);
        break;
    }
  }//HTextLook.renderBorders

  /**
   * renderVisible
   *
   * @param g Graphics
   * @param c HVisible
   * @param bg int
   */
  @Override
  public void renderVisible(Graphics g, HVisible c, int bg) {

    String content = c.getTextContent(bg);
    // When the current state has no text, nothing is drawn and the component is left untouched.
    if(content == null) return;

    Color foreground = c.getForeground();
    Color disable = ChangeBrightness(foreground,-80);
    Color nml = ChangeBrightness(foreground, 30);
    Color pushed = ChangeBrightness(foreground,-40);
    Color crnCol= foreground;
    boolean isStateAll = true;
    // isStateAll stays true only if every state number in this range has text.
    for(int k = HState.NORMAL_STATE; k <= HState.DISABLED_ACTIONED_FOCUSED_STATE; k++) {
      if(c.getTextContent(k) == null) isStateAll = false;
    }

    // A filled background together with text for every state keeps the plain foreground in all
    // states, so no state tint is applied.
    if(c.getBackgroundMode() != HVisible.NO_BACKGROUND_FILL && c.getBackground() != null && isStateAll) {
      crnCol = foreground;
    } else {
      switch(bg) {
        case HState.NORMAL_STATE:
          crnCol= foreground;
          if((c instanceof HText) && ((HText)c).getExtendedNormalState()) {
            crnCol = nml.brighter();
          }
          break;
        case HState.FOCUSED_STATE:
          crnCol= nml.brighter();
          break;
        case HState.ACTIONED_STATE:
          crnCol= pushed.brighter();
          break;
        case HState.ACTIONED_FOCUSED_STATE:
          crnCol = pushed.brighter();
          break;
        case HState.DISABLED_STATE:
          crnCol = disable;
          break;
        case HState.DISABLED_FOCUSED_STATE:
          crnCol = disable.brighter();
          break;
        case HState.DISABLED_ACTIONED_STATE:
          crnCol = disable.darker();
          break;
        case HState.DISABLED_ACTIONED_FOCUSED_STATE:
          crnCol = disable;
          break;
      }
    }
    // The tinted color is stored on the component because the layout manager draws with the
    // component's foreground. It is restored after rendering.
    c.setForeground(crnCol);

    int horzAdjust = 0;
    int verAdjust = 0;
    if(c.getBordersEnabled() && getInsets(c) != null) {
      horzAdjust = currentInsets.left + currentInsets.right;
      verAdjust = currentInsets.top + currentInsets.bottom;
    }

    LinkedList  lineBuf = new LinkedList ();	// 1行分の文字列

    // Splitting "a\n\nb\n" yields "a", "" and "b". Empty lines between newlines are kept, but a
    // trailing newline adds no line.
    String strBuf = new String(content);
    while(strBuf.indexOf('\n') != -1) {
      int nl = strBuf.indexOf('\n');
      String line = strBuf.substring(0, nl);
      strBuf = strBuf.substring(nl + 1, strBuf.length());
      lineBuf.add(line);
    }

    if(strBuf.length() > 0) {
      lineBuf.add(strBuf);
    }

    int minimum = 0;
    Font _f = c.getFont();	// 描画後に戻す元のフォント
    // Only the two resize modes handled here change the font, and only when the width exceeds the
    // horizontal insets, which keeps the divisions below nonzero.
    if(c.getResizeMode() == HVisible.RESIZE_ARBITRARY && c.getWidth() > horzAdjust) {
      minimum = (c.getWidth() - horzAdjust) * (c.getHeight() - verAdjust);
      FontMetrics fm = c.getFontMetrics(_f);
      int fh = fm.getAscent() + fm.getDescent() + fm.getLeading();
      int cnt = 0;
      int storeSetCnt = 0;
      String proBuf = null;
      for (int nsl = 0; nsl < lineBuf.size(); nsl++) {
        // A line wider than the inner width counts as ceil(width / inner). With an inner width of
        // 100, a 250-pixel line counts 250/100 = 2 plus 1 for the remainder, which is 3.
        int width = fm.stringWidth((String)lineBuf.get(nsl));
        if(width <= c.getSize().width - horzAdjust) {
          cnt++;
        } else {
          cnt += (width) / (c.getSize().width - horzAdjust);
          if((width) % (c.getSize().width - horzAdjust) != 0) {
            cnt++;
          }
        }
      }
      // The text's area is estimated as line count times line height times inner width, and
      // compared with the component's inner area.
      int kuro = (cnt * fh * (c.getWidth() - horzAdjust));
      Font buf = c.getFont();
      FontMetrics fmBuf = c.getFontMetrics(c.getFont());
      // The font grows one point at a time until the estimated text area reaches the inner area.
      while (kuro < minimum) {
        c.setFont(new Font(buf.getName(), buf.getStyle(), buf.getSize() + 1));
        buf = c.getFont();
        fm = c.getFontMetrics(buf);
        fh = fm.getAscent() + fm.getDescent() + fm.getLeading();     //１行の文字列の高さ
        // Each recount inside the loops starts at one instead of zero, so its estimate is one line
        // taller than the first count.
        cnt = 1;
        storeSetCnt = 0;
        proBuf = null;
        for (int ti = 0; ti < lineBuf.size(); ti++) {
          int width = fm.stringWidth((String)lineBuf.get(ti));
          if(width <= c.getSize().width - horzAdjust) {
            cnt++;
          } else {
            cnt += (width) / (c.getSize().width - horzAdjust);
            if((width) % (c.getSize().width - horzAdjust) != 0) {
              cnt++;
            }
          }
        }
        kuro = (cnt * fh * (c.getWidth() - horzAdjust));
      }
    } else if (c.getResizeMode() == HVisible.RESIZE_PRESERVE_ASPECT && c.getWidth() > horzAdjust) {
      // Here the font first shrinks while the estimate exceeds the inner area, then grows until it
      // reaches it. The loop ends at the first size whose estimate is at least the inner area.
      minimum = (c.getWidth() - horzAdjust) * (c.getHeight() - verAdjust);
      FontMetrics fm = c.getFontMetrics(_f);
      int fh = fm.getAscent() + fm.getDescent() + fm.getLeading();
      int cnt = 0;
      int storeSetCnt = 0;
      String proBuf = null;
      for (int nsl = 0; nsl < lineBuf.size(); nsl++) {
        int width = fm.stringWidth((String)lineBuf.get(nsl));
        if(width <= c.getSize().width - horzAdjust) {
          cnt++;
        } else {
          cnt += (width) / (c.getSize().width - horzAdjust);
          if((width) % (c.getSize().width - horzAdjust) != 0) {
            cnt++;
          }
        }
      }
      int kuro = (cnt * fh * (c.getWidth() - horzAdjust));
      Font buf = c.getFont();
      FontMetrics fmBuf = c.getFontMetrics(c.getFont());
      while (kuro > minimum) {
        c.setFont(new Font(buf.getName(), buf.getStyle(), buf.getSize() - 1));
        buf = c.getFont();
        fm = c.getFontMetrics(buf);
        fh = fm.getAscent() + fm.getDescent() + fm.getLeading();     //１行の文字列の高さ
        cnt = 1;
        storeSetCnt = 0;
        proBuf = null;
        for (int ti = 0; ti < lineBuf.size(); ti++) {
          int width = fm.stringWidth((String)lineBuf.get(ti));
          if(width <= c.getSize().width - horzAdjust) {
            cnt++;
          } else {
            cnt += (width) / (c.getSize().width - horzAdjust);
            if((width) % (c.getSize().width - horzAdjust) != 0) {
              cnt++;
            }
          }
        }
        kuro = (cnt * fh * (c.getWidth() - horzAdjust));
      }
      while (kuro < minimum) {
        c.setFont(new Font(buf.getName(), buf.getStyle(), buf.getSize() + 1));
        buf = c.getFont();
        fm = c.getFontMetrics(buf);
        fh = fm.getAscent() + fm.getDescent() + fm.getLeading();     //１行の文字列の高さ
        cnt = 1;
        storeSetCnt = 0;
        proBuf = null;
        for (int ti = 0; ti < lineBuf.size(); ti++) {
          int width = fm.stringWidth((String)lineBuf.get(ti));
          if(width <= c.getSize().width - horzAdjust) {
            cnt++;
          } else {
            cnt += (width) / (c.getSize().width - horzAdjust);
            if((width) % (c.getSize().width - horzAdjust) != 0) {
              cnt++;
            }
          }
        }
        kuro = (cnt * fh * (c.getWidth() - horzAdjust));
      }
    }
    HTextLayoutManager gl = c.getTextLayoutManager();
    if(!c.getBordersEnabled()) {
      // The insets are passed only when borders are enabled, so borderless text may use the whole
      // component.
      gl.render(content, g, c, null);
    } else {
      gl.render(content, g, c, currentInsets);
    }
    c.setForeground(foreground);
    // The font is restored, so any size change lasts only for this render.
    c.setFont(_f);
  }//HTextLook.renderVisible

  /**
   * showLook
   *
   * @param g Graphics
   * @param c HVisible
   * @param k int
   */
  @Override
  public void showLook(Graphics g, HVisible c, int k) {
    // Text is drawn after the fill, and borders last, so borders paint over both the text and the
    // focus rectangle.
    fillBackground(g, c, k);
    renderVisible(g, c, k);
    renderBorders(g, c, k);
  }//HTextLook.showLook

  /**
   * widgetChanged
   *
   * @param c HVisible
   * @param a HChangeData[]
   */
  @Override
  public void widgetChanged(HVisible c, HChangeData[] a) {
    // Only the first change record is looked at, so an empty array throws
    // ArrayIndexOutOfBoundsException. Hints 19 and 20 do not repaint; every other hint does.
    switch(a[0].hint) {
      case 0 :
        c.repaint();
        break;
      case 4 :
        ((Integer)a[0].data).intValue();
        c.repaint();
        break;
      case 19 :
        break;
      case 20 :
        ((Boolean)a[0].data).booleanValue();
        break;
      default :
        c.repaint();
        break;
    }
  }//HTextLook.widgetChanged

  /**
   *
   * @param c Color
   * @param mode int
   * @return Color
   */
  public Color ChangeBrightness(Color c, int mode) {

    // A null color returns null, which is why callers guard against a null background.
    if(c == null) return null;

    int rgb = c.getRGB();
    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();
    // Each channel moves by mode and is clamped, while the alpha is kept. For example, (0,93,249)
    // with +100 gives (100,193,255), and with -80 gives (0,13,169).
    if(mode >= 0) {
      r = Math.min(((rgb & 0x00ff0000) >> 16) + mode, 255);
      g = Math.min(((rgb & 0x0000ff00)  >> 8) + mode, 255);
      b = Math.min((rgb & 0x000000ff) + mode, 255);
    } else {
      r = Math.max(((rgb & 0x00ff0000) >> 16) + mode, 0);
      g = Math.max(((rgb & 0x0000ff00)  >> 8) + mode, 0);
      b = Math.max((rgb & 0x000000ff) + mode, 0);
    }
    return new Color(r, g, b, c.getAlpha());
  }//HTextLook.ChangeBrightness

  /**
   * clone
   *
   * @return Object
   */
  @Override
  public Object clone() {
    HTextLook ret = null;
    try {
      // If super.clone throws, the stack trace is printed and ret stays null, so the next line
      // throws NullPointerException.
      ret = (HTextLook)super.clone();
    } catch (CloneNotSupportedException ex) {
      ex.printStackTrace();
    }
    // The clone gets its own Insets and shares the Color objects with this look.
    ret.setInsets((Insets) currentInsets.clone());
    ret.setBorderColor(disableColor);
    ret.setDisableColor(borderColor);
    return ret;
  }//HTextLook.clone

  private void drawDotRect(Graphics g, Color c, Point a, Point b, int drawLength, int spaceLength) {
    g.setColor(c);
    // The top and left edges sit 3 pixels inside corner a. The bottom and right edges sit 5 pixels
    // inside corner b.
    drawDotLine(g, c, new Point(a.x + 3, a.y + 3), new Point(b.x - 2, a.y + 3), drawLength, spaceLength);
    drawDotLine(g, c, new Point(a.x + 3, a.y + 3), new Point(a.x + 3, b.y - 0), drawLength, spaceLength);
    drawDotLine(g, c, new Point(a.x + 3, b.y - 5), new Point(b.x - 2, b.y - 5), drawLength, spaceLength);
    drawDotLine(g, c, new Point(b.x - 5, a.y + 3), new Point(b.x - 5, b.y - 0), drawLength, spaceLength);
  }

  private void drawDotLine(Graphics g, Color c, Point a, Point b, int drawLength, int spaceLength) {
    int horiStart = a.x; int vertStart = a.y;
    int horiEnd = b.x; int vertEnd = b.y;
    int horizontalIndex = 0;
    int horiDrawStart = horiStart; int horiDrawEnd = horiStart;
    int vertDrawStart = vertStart; int vertDrawEnd = vertStart;

    g.setColor(c);
    // A horizontal line is dashed; a vertical line is handled in the next branch, and any other
    // line draws nothing.
    if(vertStart == vertEnd) {	//横方向平行線
      // The start is pushed right by half the span's remainder modulo drawLength. With drawLength
      // 2 the offset is always 0; with drawLength 4 and a span of 95 it is 95%4/2 = 1.
      int drawStart = horiStart + (horiEnd - horiStart) % drawLength / 2;
      int horizontalEnd = drawStart + drawLength;
      // Each step draws a drawLength segment and moves on by drawLength+spaceLength. The loop
      // stops once the end is no further than one step away.
      while(Math.abs(horiEnd - drawStart) > (spaceLength + drawLength)) {
        g.drawLine(drawStart, vertDrawStart, horizontalEnd, vertDrawEnd);
        drawStart = drawStart + spaceLength + drawLength;
        horizontalEnd = horizontalEnd + spaceLength + drawLength;
      }
    } else if(horiStart == horiEnd) {	//縦方向平行直線
      horiDrawStart = horiEnd;
      horiDrawEnd = horiEnd;
      int drawStart = vertStart + (vertEnd - vertStart) % drawLength / 2;
      int verticalEnd = drawStart + drawLength;
      // Unlike the horizontal loop, this condition measures from the segment's end, not its start,
      // so the last gap before vertEnd is kept shorter.
      while(Math.abs(vertEnd - verticalEnd) > (spaceLength + drawLength)) {
        g.drawLine(horiDrawStart, drawStart, horiDrawEnd, verticalEnd);
        verticalEnd = verticalEnd + spaceLength + drawLength;
        drawStart = drawStart + spaceLength + drawLength;
      }
    } else {
      // 平行線ではないので線は書かない。
    }
  }//HTextLook.drawDotLine

  private Color processColor(Color c, boolean isNext, boolean isDisable, boolean isKuro) {

    if(c == null) return null;

    int count = 2;
    Color closeColor = null;


    // The target color is white when isNext is set, black when isDisable is set, gray 200 when
    // isKuro is set, and the color itself otherwise. The flags are checked in that order.
    if(isNext) {
      closeColor = new Color(255,255,255);
    } else if(isDisable) {
      closeColor = new Color(0,0,0);
    } else if(isKuro) {
      closeColor = new Color(200,200,200);
    } else {
      closeColor = c;
    }

    // The integer division runs before the conversion to double, so halves round toward zero.
    // Moving (100,100,100) toward white gives 100 + 155/2 = 177 per channel.
    double newRGBA1 = (closeColor.getRed()- c.getRed()) / count;
    double newRGBA2 = (closeColor.getGreen()- c.getGreen()) / count;
    double newRGBA3 = (closeColor.getBlue()- c.getBlue()) / count;
    int newRGBA = 0;
    newRGBA = c.getRed()+ (int)newRGBA1;
    newRGBA = newRGBA << 8;
    newRGBA = newRGBA | (c.getGreen()+ (int)newRGBA2);
    newRGBA = newRGBA << 8;
    newRGBA = newRGBA | (c.getBlue()+ (int)newRGBA3);
    // The original alpha is placed in the top byte, so the result keeps the input's transparency.
    c = new Color((c.getAlpha() << 24) | newRGBA);
    return c;
  }
}

/*
 * Renders shelf and sticker labels for one item into bitmaps and arranges finished bitmaps on A4
 * pages. render builds a white ARGB bitmap sized from the spec's millimetres and dpi, wraps it
 * with the spec, the item and a pixels-per-millimetre scale in a LabelItemRenderer context, and
 * then passes a padded box to one draw* template picked by spec.kind and a template number. Each
 * template draws its own shapes and hands the remaining rows to MultiModeCallback, pairing a show
 * condition and a weight with a drawer object. The shared helpers fit text by shrinking the font,
 * draw QR, EAN-13 or CODE_128 codes through ZXing, clamp palette indices and split pre-printed
 * paper into halves. drawA4Page places the bitmaps in the grid that a4Grid computes, and mono
 * turns any bitmap into pure black and white.
 */
package melveno.reports;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * Holds no instance state; every routine takes the shared LabelItemRenderer context (canvas, spec,
 * item, scale) and a box already in pixels, so templates can be called in any order and mixed
 * freely.
 */
public final class LabelRenderer
{

  /** cached fonts, reused for every text block */
  public static final Typeface boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
  /**
   * fitText picks between the two typefaces by its bold flag; nothing else in this class creates a
   * typeface.
   */
  public static final Typeface regularTypeface = Typeface.DEFAULT;

  /**
   * source of pictures to print on an A4 page.
   */
  public interface Source
  {

    /** number of pictures */
    int count();

    /** picture at index (can return null) */
    Bitmap get(int index);
  }

  /** fixed colour palettes, selected by spec.palette */
  public static final int[][] palettes = {
    {
      Color.rgb(198, 40, 40), Color.rgb(255, 214, 0), Color.rgb(26, 26, 26)
    },
    {
      Color.rgb(21, 101, 192), Color.rgb(227, 242, 253), Color.rgb(13, 71, 161)
    },
    {
      Color.rgb(46, 125, 50), Color.rgb(220, 237, 200), Color.rgb(27, 94, 32)
    },
    {
      Color.rgb(216, 67, 21), Color.rgb(255, 236, 179), Color.rgb(62, 39, 35)
    },
    {
      Color.rgb(106, 27, 154), Color.rgb(243, 229, 245), Color.rgb(74, 20, 140)
    },
    {
      Color.rgb(26, 35, 126), Color.rgb(255, 193, 7), Color.rgb(26, 35, 126)
    },
  };

  /* public API */

  /** render label with item (or sample if item null) */
  public static Bitmap render(LabelSpec s, LabelSpec.Item it) {
    // Uses the resolution that spec.renderDpi() reports; the three-argument overload below does
    // all the drawing.
    return render(s, it, s.renderDpi());
  }

  /** render label at the given resolution (dpi) */
  public static Bitmap render(LabelSpec s, LabelSpec.Item it, int dpi) {
    // px rounds millimetres to whole pixels and never returns less than 8; a 50 x 30 mm label at
    // 203 dpi becomes round(399.6) = 400 by round(239.8) = 240 pixels.
    int wPx = px(s.width(), dpi);
    int hPx = px(s.height(), dpi);
    Bitmap bmp = Bitmap.createBitmap(wPx, hPx, Bitmap.Config.ARGB_8888);
    Canvas cv = new Canvas(bmp);
    // A new ARGB_8888 bitmap starts fully transparent; filling it white first matters because mono
    // reads a transparent pixel's zero RGB as black.
    cv.drawColor(Color.WHITE);
    // A null item is replaced by the sample item, so template previews always have text, prices
    // and codes to show.
    if (it == null) {
        it = LabelSpec.Item.sample();
    }
    // scale is pixels per millimetre (203 dpi gives about 7.99), so every "n * ctx.scale" in the
    // templates means n millimetres.
    float scale = dpi / 25.4f;
    LabelItemRenderer ctx = new LabelItemRenderer(cv, s, it, scale);
    // pre-printed paper preview: yellow half plus sheet edge
    if (s.isPreprinted() && s.paperPreview) {
      RectF[] half = preHalves(s, wPx, hPx);
      Paint bg = new Paint();
      bg.setColor(Color.rgb(255, 230, 60));
      cv.drawRect(half[0], bg);
      Paint edge = new Paint();
      edge.setColor(Color.rgb(200, 200, 200));
      edge.setStyle(Paint.Style.STROKE);
      edge.setStrokeWidth(1f);
      cv.drawRect(new RectF(0, 0, wPx - 1, hPx - 1), edge);
    }
    // The save/restore pair confines the offset to the template drawing; the activation notice
    // after restore uses untranslated coordinates.
    cv.save();
    // position tuning offset (mm)
    cv.translate(s.offX * scale, s.offY * scale);
    // The templates get this padded box; template 22 is the exception and receives the full pixel
    // size, because it positions its halves itself.
    float pad = s.padMm * scale;
    RectF box = new RectF(pad, pad, wPx - pad, hPx - pad);
    // Any exception from a template is caught here: whatever it drew before failing stays on the
    // bitmap, and an error note is added centred in the box with at most 4 mm font.
    try {
      // kind 1 selects a shelf layout by shelfTemplate, and any other kind selects a sticker
      // layout by labelTemplate; numbers outside the listed cases, 0 included, fall to
      // drawDefaultLayout or drawNameBlock.
      if (s.kind == 1) {
        switch (s.shelfTemplate) {
          case 1: drawPriceRow(ctx, box); break;
          case 2: drawBoxedList(ctx, box); break;
          case 3: drawSimpleLabel(ctx, box); break;
          case 4: drawInfoBlock(ctx, box); break;
          case 5: drawCompactStack(ctx, box); break;
          case 6: drawDoubleBorderLabel(ctx, box); break;
          case 7: drawDiscountBadge(ctx, box); break;
          case 8: drawBarcodeLeftLabel(ctx, box); break;
          case 9: drawShopPriceLabel(ctx, box); break;
          case 10: drawRoundBadgeLabel(ctx, box); break;
          case 11: drawFlagTag(ctx, box); break;
          case 12: drawHangingTag(ctx, box); break;
          case 13: drawRoundedBanner(ctx, box); break;
          case 14: drawDiscountPriceTag(ctx, box); break;
          case 15: drawDetailsTable(ctx, box, true); break;
          case 16: drawBarcodeCard(ctx, box); break;
          case 17: drawHeaderCard(ctx, box); break;
          case 18: drawSplitCard(ctx, box); break;
          case 19: drawColorBand(ctx, box); break;
          case 20: drawCircleCard(ctx, box); break;
          case 21: drawPriceCard(ctx, box); break;
          case 22: drawPreprintedLabel(ctx, wPx, hPx); break;
          default: drawDefaultLayout(ctx, box); break;
        }
      } else {
        switch (s.labelTemplate) {
          case 1: drawTwoLineLabel(ctx, box); break;
          case 2: drawNameBarcodeStack(ctx, box); break;
          case 3: drawSplitTwoColumn(ctx, box); break;
          case 4: drawNameCodeRow(ctx, box); break;
          // Case 5 has no method of its own: it draws a 0.35 mm border, then a name block 1 mm
          // inside it.
          case 5:
            drawBorder(ctx, box, 0.35f);
            drawNameBlock(ctx, insetRect(box, ctx.scale * 1f)); break;
          case 6: drawNameCodeSimple(ctx, box); break;
          case 7: drawNameCodeBlock(ctx, box); break;
          case 8: drawSimpleCode(ctx, box); break;
          case 9: drawCouponCard(ctx, box); break;
          case 10: drawTicketStub(ctx, box); break;
          case 11: drawPointerTag(ctx, box); break;
          case 12: drawPill(ctx, box); break;
          case 13: drawDetailsTable(ctx, box, false); break;
          case 14: drawCircleBadge(ctx, box); break;
          case 15: drawArrowBadge(ctx, box); break;
          default: drawNameBlock(ctx, box); break;
        }
      }
    } catch (Exception ignore) {
      // draw an error note on the label instead of crashing
      drawCenteredText(cv, "خطأ في الرسم", box, 4f * scale, true, Color.BLACK);
    }
    cv.restore();
    // not activated: cover the middle band with a notice
    if (!MPOSStatic.sysact) {
      Paint cover = new Paint();
      cover.setColor(Color.WHITE);
      RectF band = new RectF(0, hPx * 0.38f, wPx, hPx * 0.62f);
      cv.drawRect(band, cover);
      drawText(cv, "غير مفعل", band, band.height() * 0.8f, true, 1, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
    }
    return bmp;
  }

  /* shelf templates */

  /** shop, name, old and current price, then code row */
  public static void drawPriceRow(LabelItemRenderer ctx, RectF r) {
    // p1 serves as the list price; when the item has no price to show, sale equals list, so no
    // discount is detected.
    double list = ctx.item.p1;
    double sale = ctx.hasPrice() ? ctx.selectedPrice() : list;
    // The discount row needs priceSel other than 1 and a list price more than 0.0001 above the
    // sale price, a tolerance that keeps two equal doubles from counting as a discount; list 12.5
    // and sale 10 give true.
    boolean disc = ctx.spec.priceSel != 1 && list > sale + 0.0001;
    String was = ctx.formatPriceWithCurrency(list);
    String now = ctx.formatPriceWithCurrency(sale);
    String shop = ctx.shopName();
    // The bottom code row is requested when any of barcode, code text or subtitle would be shown.
    boolean code = ctx.hasBarcode() || ctx.spec.showCode || !ctx.subtitle().isEmpty();
    // Each add call pairs a show condition with a weight and a drawer; the old-price row is
    // requested only when disc is true, and the current-price row always is.
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(true, 0.14f, new LabelDrawer(ctx, shop, 19));
    cols.add(ctx.spec.showName, 0.2f, new LabelDrawer2(ctx, 2));
    cols.add(disc, 0.13f, new LabelDrawer(ctx, was, 20));
    cols.add(true, 0.33f, new LabelDrawer(ctx, now, 21));
    cols.add(code, 0.2f, new LabelDrawer2(ctx, 3));
    // The second argument is the spacing between segments, 0.6 mm converted to pixels.
    cols.layoutSegments(r, ctx.scale * 0.6f);
  }

  /** info rows: a single row is drawn large, otherwise the first row is taller */
  public static void drawInfoList(LabelItemRenderer ctx, List<String[]> rows, RectF area) {
    // With exactly one row only its value (index 1) is drawn, bold and centred, and the row label
    // at index 0 is not shown.
    if (rows.size() == 1) {
      drawCenteredText(ctx.cv, rows.get(0)[1], area, ctx.scaleFont(4.4f), true, Color.BLACK);
      return;
    }
    MultiModeCallback cols = new MultiModeCallback();
    for (int i = 0; i < rows.size(); i++) {
      String[] r = rows.get(i);
      // The first row is treated as a title and gets weight 1.3 against 1.0 for the others.
      boolean title = (i == 0);
      cols.add(true, title ? 1.3f : 1.0f, new LabelLineCallback(ctx, r, title));
    }
    cols.layoutSegments(area, ctx.scale * 0.2f);
  }

  /** boxed list: solid black box with price and rows, details beside it */
  public static void drawBoxedList(LabelItemRenderer ctx, RectF r) {
    // The solid black price box takes the left 42 % of the area, with 1.5 mm corner radius.
    float split = r.left + r.width() * 0.42f;
    RectF solid = new RectF(r.left, r.top, split, r.bottom);
    Paint bgPaint = new Paint();
    bgPaint.setColor(Color.BLACK);
    float rdx = 1.5f * ctx.scale;
    ctx.cv.drawRoundRect(solid, rdx, rdx, bgPaint);
    // The white price text and the row list inside the black box are drawn only when buildRows
    // returns rows; with none, the box stays plain black.
    List<String[]> rows = ctx.buildRows();
    RectF inner = insetRect(solid, 1.2f * ctx.scale);
    if (!rows.isEmpty()) {
      String price = LabelItemRenderer.formatPrice(ctx.selectedPrice());
      String unit = ctx.currencySuffix();
      // With one row the price may fill the whole inner box; otherwise it takes the top 62 % and
      // the rest of the rows share the remainder. When a currency suffix exists, the price line
      // uses 66 % of the price box and the unit the rest, at half the font cap.
      RectF priceBox = (rows.size() == 1) ? inner : new RectF(inner.left, inner.top, inner.right, inner.top + inner.height() * 0.62f);
      if (unit.isEmpty()) {
        drawCenteredText(ctx.cv, price, priceBox, ctx.scaleFont(10f), true, Color.WHITE);
      } else {
        RectF priceLine = new RectF(priceBox.left, priceBox.top, priceBox.right, priceBox.top + priceBox.height() * 0.66f);
        RectF unitLine = new RectF(priceBox.left, priceLine.bottom, priceBox.right, priceBox.bottom);
        drawCenteredText(ctx.cv, price, priceLine, ctx.scaleFont(10f), true, Color.WHITE);
        drawText(ctx.cv, unit, unitLine, ctx.scaleFont(5f), true, 1, Layout.Alignment.ALIGN_CENTER, Color.WHITE);
      }
      if (rows.size() > 1) {
        RectF rest = new RectF(inner.left, priceBox.bottom, inner.right, inner.bottom);
        MultiModeCallback cols = new MultiModeCallback();
        // The loop starts at index 1, so the row at index 0 is not repeated here; each later row
        // is written as "label: value" from its elements 0 and 1.
        for (int i = 1; i < rows.size(); i++) {
          cols.add(true, 1.0f, new LabelDrawer(ctx, rows.get(i)[0] + ": " + rows.get(i)[1], 10));
        }
        cols.layoutSegments(rest, 0.2f * ctx.scale);
      }
    }
    // The detail column starts rdx (1.5 mm) to the right of the split, leaving a gap beside the
    // rounded black box.
    RectF text = new RectF(rdx + split, r.top, r.right, r.bottom);
    String shop = ctx.shopName();
    String sub = ctx.subtitle();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(!shop.isEmpty(), 0.13f, new LabelDrawer(ctx, shop, 12));
    cols.add(ctx.spec.showName, 0.37f, new LabelFieldPainter(ctx, 21));
    cols.add(!sub.isEmpty(), 0.12f, new LabelDrawer(ctx, sub, 13));
    cols.add(ctx.hasBarcode(), 0.28f, new LabelFieldPainter(ctx, 22));
    cols.add(ctx.spec.showCode, 0.10f, new LabelFieldPainter(ctx, 23));
    cols.layoutSegments(text, ctx.scale * 0.5f);
  }

  /** barcode strip with code and subtitle beside it */
  public static void drawWideBarcodeStrip(LabelItemRenderer ctx, RectF r) {
    String sub = ctx.subtitle();
    // A right-hand column is needed only for the code number or the subtitle.
    boolean right = ctx.spec.showCode || !sub.isEmpty();
    if (ctx.hasBarcode()) {
      // The barcode takes 55 % of the width when the right column is needed and the whole area
      // otherwise; afterwards r is narrowed to start 1 mm past the barcode.
      RectF barArea = right ? new RectF(r.left, r.top, r.left + r.width() * 0.55f, r.bottom)
        : r;
      drawBarcodeIfAny(ctx, barArea);
      r = new RectF(ctx.scale * 1f + barArea.right, r.top, r.right, r.bottom);
    }
    // With nothing for the right column the method ends here, after any barcode.
    if (!right) {
      return;
    }
    String code = ctx.spec.showCode ? ctx.barcodeText() : "";
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(!code.isEmpty(), 1f, new LabelPainter(ctx, code, 23));
    cols.add(!sub.isEmpty(), 1f, new LabelPainter(ctx, sub, 24));
    cols.layoutSegments(r, ctx.scale * 0.3f);
  }

  /** black rounded banner with a white inner frame */
  public static void drawRoundedBanner(LabelItemRenderer ctx, RectF r) {
    // The black rounded frame has a 2 mm radius; a white 0.25 mm outline sits 1.2 mm inside it
    // with a 1.4 mm radius, and the content is inset a further 1.2 mm, 2.4 mm in total from r.
    float rad = 2f * ctx.scale;
    ctx.cv.drawRoundRect(r, rad, rad, createFillPaint(Color.BLACK));
    Paint inner = createStrokePaint(ctx, 0.25f);
    inner.setColor(Color.WHITE);
    float m = 1.2f * ctx.scale;
    RectF in = insetRect(r, m);
    float innerRad = 1.4f * ctx.scale;
    ctx.cv.drawRoundRect(in, innerRad, innerRad, inner);
    RectF content = insetRect(in, m);
    String shop = ctx.shopName();
    String price = ctx.priceText();
    String sub = ctx.subtitle();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(!shop.isEmpty(), 0.10f, new LabelPainter(ctx, shop, 1));
    cols.add(ctx.spec.showName, 0.26f, new LabelFieldDrawer(ctx, 6));
    // The price weight rises from 0.30 to 0.36 when there is no barcode row, since that row's 0.24
    // is not requested.
    cols.add(!price.isEmpty(), ctx.hasBarcode() ? 0.30f : 0.36f, new LabelPainter(ctx, price, 8));
    cols.add(!sub.isEmpty() || ctx.spec.showCode, 0.12f, new LabelPainter(ctx, sub, 13));
    cols.add(ctx.hasBarcode(), 0.24f, new LabelFieldDrawer(ctx, 26));
    cols.layoutSegments(content, ctx.scale * 0.4f);
  }

  /** pointed tag outline with a punched hole */
  public static void drawPointerTag(LabelItemRenderer ctx, RectF r) {
    // The point depth is the smaller of half the height and 18 % of the width; a 400 x 240 px area
    // gives min(120, 72) = 72 px.
    float notch = Math.min(r.height() * 0.5f, r.width() * 0.18f);
    Path tag = new Path();
    // The outline starts at the left middle point and runs to the top and bottom edges at the
    // notch depth, forming the pointed end.
    tag.moveTo(r.left, r.centerY());
    tag.lineTo(r.left + notch, r.top);
    tag.lineTo(r.right, r.top);
    tag.lineTo(r.right, r.bottom);
    tag.lineTo(r.left + notch, r.bottom);
    tag.close();
    Paint frame = createStrokePaint(ctx, 0.35f);
    ctx.cv.drawPath(tag, frame);
    // The punched hole has a radius of at least 0.8 mm or 8 % of the height and sits 62 % of the
    // way into the point.
    float holeR = Math.max(0.8f * ctx.scale, r.height() * 0.08f);
    ctx.cv.drawCircle(r.left + notch * 0.62f, r.centerY(), holeR, frame);

    // The text body starts 0.6 mm past the point and keeps 0.8 mm above and below and 1 mm on the
    // right.
    RectF body = new RectF(r.left + notch + 0.6f * ctx.scale, r.top + 0.8f * ctx.scale,
      r.right - 1f * ctx.scale, r.bottom - 0.8f * ctx.scale);
    String price = ctx.priceText();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(ctx.spec.showName, 0.30f, new LabelFieldDrawer(ctx, 27));
    cols.add(!price.isEmpty(), 0.30f, new LabelPainter(ctx, price, 17));
    cols.add(ctx.hasBarcode(), 0.26f, new LabelFieldDrawer(ctx, 28));
    cols.add(ctx.spec.showCode, 0.14f, new LabelFieldDrawer(ctx, 29));
    cols.layoutSegments(body, ctx.scale * 0.3f);
  }

  /** ticket with a perforated stub holding the price */
  public static void drawTicketStub(LabelItemRenderer ctx, RectF r) {
    // The perforation bites have a radius of 12 % of the height, capped at 1.8 mm.
    float notch = Math.min(r.height() * 0.12f, 1.8f * ctx.scale);
    // Without a price, splitX sits on the left edge, so no stub is drawn and the details use the
    // full ticket.
    float splitX = r.left + (ctx.hasPrice() ? r.width() * 0.36f : 0);
    Paint frame = createStrokePaint(ctx, 0.30f);
    // Insetting by half the stroke width keeps the whole frame line inside r.
    RectF inner = insetRect(r, frame.getStrokeWidth() / 2f);
    float rad = 1.2f * ctx.scale;
    ctx.cv.drawRoundRect(inner, rad, rad, frame);
    // Order matters here: white discs erase the frame at the top and bottom of the split, then the
    // same circles are stroked with clipping to r, so only the inner half of each outline shows as
    // a semicircular bite.
    if (ctx.hasPrice()) {
      // semicircle bites at the perforation ends
      Paint bite = createFillPaint(Color.WHITE);
      ctx.cv.drawCircle(splitX, r.top, notch, bite);
      ctx.cv.drawCircle(splitX, r.bottom, notch, bite);
      ctx.cv.save();
      ctx.cv.clipRect(r);
      ctx.cv.drawCircle(splitX, r.top, notch, frame);
      ctx.cv.drawCircle(splitX, r.bottom, notch, frame);
      ctx.cv.restore();
      Paint dash = createStrokePaint(ctx, 0.25f);
      // Dashes are 0.9 mm on and 0.7 mm off, and the line stops 0.4 mm short of each bite.
      dash.setPathEffect(new DashPathEffect(new float[]{0.9f * ctx.scale, 0.7f * ctx.scale}, 0));
      ctx.cv.drawLine(splitX, r.top + notch + 0.4f * ctx.scale,
        splitX, r.bottom - notch - 0.4f * ctx.scale, dash);
      RectF priceRow = insetRect(new RectF(r.left, r.top, splitX, r.bottom),
        1f * ctx.scale);
      MultiModeCallback cols = new MultiModeCallback();
      cols.add(true, 0.22f, new LabelDrawer2(ctx, 6));
      cols.add(true, 0.50f, new LabelDrawer2(ctx, 7));
      // The currency row is requested only when the suffix is non-empty; the other two stub rows
      // always are.
      cols.add(!ctx.currencySuffix().isEmpty(), 0.28f, new LabelDrawer2(ctx, 8));
      cols.layoutSegments(priceRow, 0.2f * ctx.scale);
    }
    // The detail area begins at the perforation and is inset by the corner radius (1.2 mm) on all
    // sides.
    RectF detail = new RectF(splitX, r.top, r.right, r.bottom);
    detail = insetRect(detail, rad);
    String sub = ctx.subtitle();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(ctx.spec.showName, 0.34f, new LabelDrawer2(ctx, 9));
    cols.add(ctx.hasBarcode(), 0.38f, new LabelDrawer2(ctx, 10));
    cols.add(ctx.spec.showCode, 0.14f, new LabelDrawer2(ctx, 11));
    cols.add(!sub.isEmpty(), 0.14f, new LabelDrawer(ctx, sub, 25));
    cols.layoutSegments(detail, ctx.scale * 0.3f);
  }

  /** two columns: barcode and code on one side, shop, name, rows and subtitle on the other */
  public static void drawSplitTwoColumn(LabelItemRenderer ctx, RectF r) {
    // The split is at 48 % of the width with a 0.5 mm gap on each side; the rectangle named right
    // lies at r.left and holds barcode and code, and the one named left holds the text column.
    float split = r.width() * 0.48f;
    RectF right = new RectF(r.left, r.top, r.left + split - ctx.scale * 0.5f, r.bottom);
    RectF left = new RectF(r.left + split + ctx.scale * 0.5f, r.top, r.right, r.bottom);
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(ctx.hasBarcode(), 0.75f, new LabelDrawer2(ctx, 19));
    cols.add(ctx.spec.showCode, 0.25f, new LabelDrawer2(ctx, 20));
    cols.layoutSegments(right, ctx.scale * 0.3f);
    List<String[]> rows = ctx.buildRows();
    String sub = ctx.subtitle();
    String shop = ctx.shopName();
    MultiModeCallback cols2 = new MultiModeCallback();
    cols2.add(!shop.isEmpty(), 0.14f, new LabelDrawer3(ctx, shop, 2));
    cols2.add(ctx.spec.showName, 0.36f, new LabelFieldDrawer(ctx, 0));
    // The row list segment is requested only when buildRows returned rows.
    cols2.add(!rows.isEmpty(), 0.36f, new LabelFitRenderer(ctx, rows, 0));
    cols2.add(!sub.isEmpty(), 0.14f, new LabelPainter(ctx, sub, 0));
    cols2.layoutSegments(left, ctx.scale * 0.3f);
  }

  /** shop, price block and barcode */
  public static void drawInfoBlock(LabelItemRenderer ctx, RectF r) {
    String shop = ctx.shopName();
    String price = ctx.priceText();
    boolean code = ctx.hasBarcode();
    String sub = ctx.subtitle();
    // The code number is passed to the price block only when there is no barcode but code text is
    // enabled, so the number appears once.
    String barcodeNum = (!code && ctx.spec.showCode) ? ctx.barcodeText() : "";
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(!shop.isEmpty(), 0.13f, new LabelDrawer(ctx, shop, 6));
    // The price block is always requested with weight 0.55, even when the price text is empty.
    cols.add(true, 0.55f, new FieldDrawer(price, ctx, barcodeNum, sub));
    cols.add(code, 0.32f, new LabelFieldPainter(ctx, 16));
    cols.layoutSegments(r, ctx.scale * 0.6f);
  }

  /** shop, name, large price and code row */
  public static void drawCompactStack(LabelItemRenderer ctx, RectF r) {
    String shop = ctx.shopName();
    String price = ctx.priceText();
    // As in the other shelf layouts, the code row is requested by barcode, code text or subtitle.
    boolean code = ctx.hasBarcode() || ctx.spec.showCode || !ctx.subtitle().isEmpty();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(!shop.isEmpty(), 0.1f, new LabelPainter(ctx, shop, 5));
    cols.add(ctx.spec.showName, 0.28f, new LabelFieldDrawer(ctx, 9));
    cols.add(!price.isEmpty(), 0.42f, new LabelPainter(ctx, price, 6));
    cols.add(code, 0.2f, new LabelFieldDrawer(ctx, 10));
    cols.layoutSegments(r, ctx.scale * 0.6f);
  }

  /** two nested borders around the content */
  public static void drawDoubleBorderLabel(LabelItemRenderer ctx, RectF r) {
    // The outer 0.5 mm border sits on r and a 0.25 mm border 1.1 mm inside it; the content box at
    // 2.4 mm inset clears both.
    drawBorder(ctx, r, 0.5f);
    drawBorder(ctx, insetRect(r, 1.1f * ctx.scale), 0.25f);
    RectF content = insetRect(r, 2.4f * ctx.scale);
    String shop = ctx.shopName();
    String price = ctx.priceText();
    boolean code = ctx.hasBarcode() || ctx.spec.showCode || !ctx.subtitle().isEmpty();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(!shop.isEmpty(), 0.12f, new LabelPainter(ctx, shop, 3));
    cols.add(ctx.spec.showName, 0.28f, new LabelFieldDrawer(ctx, 7));
    cols.add(!price.isEmpty(), 0.36f, new LabelPainter(ctx, price, 4));
    cols.add(code, 0.24f, new LabelFieldDrawer(ctx, 8));
    cols.layoutSegments(content, ctx.scale * 0.5f);
  }

  /** name or shop, large price and code row */
  public static void drawShopPriceLabel(LabelItemRenderer ctx, RectF r) {
    String price = ctx.priceText();
    String shop = ctx.shopName();
    boolean code = ctx.hasBarcode() || ctx.spec.showCode || !ctx.subtitle().isEmpty();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(ctx.spec.showName || !shop.isEmpty(), 0.32f, new LabelDrawer(ctx, shop, 2));
    cols.add(!price.isEmpty(), 0.42f, new LabelDrawer(ctx, price, 3));
    cols.add(code, 0.26f, new LabelFieldPainter(ctx, 11));
    cols.layoutSegments(r, ctx.scale * 0.6f);
  }

  /** star badge with price, barcode strip at the bottom */
  public static void drawRoundBadgeLabel(LabelItemRenderer ctx, RectF r) {
    RectF content = r;
    // With a barcode, the content keeps the top 76 % and the barcode strip starts 0.6 mm below it
    // and runs to the bottom.
    if (ctx.hasBarcode()) {
      content = new RectF(r.left, r.top, r.right, r.top + r.height() * 0.76f);
      RectF strip = new RectF(r.left, ctx.scale * 0.6f + content.bottom, r.right, r.bottom);
      // When code text is also on, the bars take 55 % of the strip and the number starts at 57 %,
      // leaving a 2 % gap.
      if (ctx.spec.showCode) {
        RectF barArea = new RectF(strip.left, strip.top, strip.left + strip.width() * 0.55f, strip.bottom);
        drawBarcodeIfAny(ctx, barArea);
        String num = ctx.barcodeText();
        RectF numArea = new RectF(strip.left + strip.width() * 0.57f, strip.top, strip.right, strip.bottom);
        drawCenteredText(ctx.cv, num, numArea, ctx.scaleFont(2.6f), false, Color.BLACK);
      } else {
        drawBarcodeIfAny(ctx, strip);
      }
    }
    if (ctx.hasPrice()) {
      // The star diameter is the smaller of the content height and half its width, and the star
      // touches the left edge of the content.
      float d = Math.min(content.height(), content.width() * 0.50f);
      float rOut = d / 2f;
      float cx = content.left + rOut, cy = content.centerY();
      float rIn = 0.82f * rOut;
      Path badge = new Path();
      int teeth = 20;
      // The outline has 40 vertices spaced PI/20 (9 degrees) apart, starting straight up at -PI/2;
      // even vertices lie on rOut and odd ones on rIn = 0.82 rOut, giving 20 points.
      for (int i = 0; i < teeth * 2; i++) {
        double a = i * Math.PI / teeth - Math.PI / 2;
        float rr = (i % 2 == 0) ? rOut : rIn;
        float x = (float) (Math.cos(a) * rr) + cx, y = (float) (Math.sin(a) * rr) + cy;
        if (i == 0) {
        badge.moveTo(x, y);
        } else  {
        badge.lineTo(x, y);
        }
      }
      badge.close();
      ctx.cv.drawPath(badge, createFillPaint(Color.BLACK));
      // The text square's half side is 0.68 of rIn, keeping the price off the teeth; rOut = 100 px
      // gives rIn = 82 and a square 111.52 px wide.
      float in = rIn * 0.68f;
      RectF inBox = new RectF(cx - in, cy - in, cx + in, cy + in);
      String cur = ctx.currencySuffix();
      // Without a currency the price fills the square; with one, the price takes the top 64 % and
      // the currency the rest at half the font cap.
      if (cur.isEmpty()) {
      drawCenteredText(ctx.cv, LabelItemRenderer.formatPrice(ctx.selectedPrice()), inBox, ctx.scaleFont(10f), true, Color.WHITE);
      } else {
      String price = LabelItemRenderer.formatPrice(ctx.selectedPrice());
      RectF priceLine = new RectF(inBox.left, inBox.top, inBox.right, inBox.top + inBox.height() * 0.64f);
      drawCenteredText(ctx.cv, price, priceLine, ctx.scaleFont(10f), true, Color.WHITE);
      RectF curLine = new RectF(inBox.left, inBox.top + inBox.height() * 0.64f, inBox.right, inBox.bottom);
      drawCenteredText(ctx.cv, cur, curLine, ctx.scaleFont(5f), true, Color.WHITE);
      }
      // The text column starts 1.2 mm to the right of the star.
      content = new RectF(ctx.scale * 1.2f + (content.left + d), content.top, content.right, content.bottom);
    }
    String shop = ctx.shopName();
    String sub = ctx.subtitle();
    // The code number is shown as text only when no barcode is drawn but code text is enabled.
    String barcodeNum = (!ctx.hasBarcode() && ctx.spec.showCode) ? ctx.barcodeText() : "";
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(!shop.isEmpty(), 0.14f, new LabelDrawer(ctx, shop, 27));
    cols.add(ctx.spec.showName, 0.52f, new LabelDrawer2(ctx, 13));
    cols.add(!sub.isEmpty(), 0.18f, new LabelDrawer(ctx, sub, 28));
    cols.add(!barcodeNum.isEmpty(), 0.16f, new LabelDrawer(ctx, barcodeNum, 29));
    cols.layoutSegments(content, ctx.scale * 0.4f);
  }

  /** barcode on the left edge, price with a divider, details beside */
  public static void drawBarcodeLeftLabel(LabelItemRenderer ctx, RectF r) {
    if (ctx.hasBarcode()) {
    // The barcode column is at most as wide as the area is tall and at most 22 % of its width, and
    // the rest starts 1 mm after it.
    float bw = Math.min(r.height(), r.width() * 0.22f);
    drawBarcodeIfAny(ctx, new RectF(r.left, r.top, r.left + bw, r.bottom));
    r = new RectF(r.left + bw + ctx.scale * 1f, r.top, r.right, r.bottom);
    }
    String price = ctx.priceText();
    // The price part takes 45 % of the remaining width; with no price text priceX equals r.left
    // and the info box covers everything.
    float priceX = r.left + r.width() * (price.isEmpty() ? 0f : 0.45f);
    float gap = ctx.scale * 0.8f;
    RectF infoBox = new RectF(priceX + gap, r.top, r.right, r.bottom);
    String code = ctx.spec.showCode ? ctx.barcodeText() : "";
    String sub = ctx.subtitle();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(ctx.spec.showName, 0.60f, new LabelFieldPainter(ctx, 27));
    cols.add(!code.isEmpty() || !sub.isEmpty(), 0.40f, new LabelDrawer4(ctx, code, sub, 5));
    // minH (0.3 mm) is both the row spacing and, with a 1 px floor, the divider line width.
    float minH = ctx.scale * 0.3f;
    cols.layoutSegments(infoBox, minH);
    if (!price.isEmpty()) {
      Paint line = new Paint();
      line.setColor(Color.BLACK);
      line.setStrokeWidth(Math.max(1f, minH));
      // The divider runs from 8 % to 92 % of the height at priceX, and the price is centred left
      // of it with a 0.8 mm gap.
      ctx.cv.drawLine(priceX, r.top + r.height() * 0.08f, priceX, r.bottom - r.height() * 0.08f, line);
      RectF priceBox = new RectF(r.left, r.top, priceX - gap, r.bottom);
      drawCenteredText(ctx.cv, price, priceBox, ctx.scaleFont(10f), true, Color.BLACK);
    }
  }

  /** ribbon banner with title, price and code below */
  public static void drawFlagTag(LabelItemRenderer ctx, RectF r) {
    // The ribbon band is 26 % of the height and each tail is 12 % of the width.
    float bandH = r.height() * 0.26f;
    float tailW = r.width() * 0.12f;
    // The ribbon ends sit 28 % of the band height lower than the band. Each is 1.4 tail widths
    // long, so its inner 0.4 tail width lies under the band, and the V notch cuts 45 % of a tail
    // width in at mid-height.
    float drop = 0.28f * bandH;
    Paint fill = createFillPaint(Color.BLACK);
    float tailLen = 1.4f * tailW;
    float notch = 0.45f * tailW;
    float half = bandH / 2f;
    // ribbon ends with a V notch, slightly below the band
    Path leftEnd = new Path();
    leftEnd.moveTo(r.left, r.top + drop);
    leftEnd.lineTo(r.left + tailLen, r.top + drop);
    leftEnd.lineTo(r.left + tailLen, r.top + drop + bandH);
    leftEnd.lineTo(r.left, r.top + drop + bandH);
    leftEnd.lineTo(r.left + notch, r.top + drop + half);
    leftEnd.close();
    Path rightEnd = new Path();
    rightEnd.moveTo(r.right, r.top + drop);
    rightEnd.lineTo(r.right - tailLen, r.top + drop);
    rightEnd.lineTo(r.right - tailLen, r.top + drop + bandH);
    rightEnd.lineTo(r.right, r.top + drop + bandH);
    rightEnd.lineTo(r.right - notch, r.top + drop + half);
    rightEnd.close();
    // The ends are filled before the band so the band covers their inner parts; the white 0.35 mm
    // outline then frames the band.
    ctx.cv.drawPath(leftEnd, fill);
    ctx.cv.drawPath(rightEnd, fill);
    RectF band = new RectF(r.left + tailW, r.top, r.right - tailW, r.top + bandH);
    ctx.cv.drawRect(band, fill);
    Paint outline = createStrokePaint(ctx, 0.35f);
    outline.setColor(Color.WHITE);
    ctx.cv.drawRect(band, outline);
    // The ribbon title is the item name when names are shown and the shop name otherwise, in up to
    // two lines.
    String title = ctx.spec.showName ? ctx.nameText() : ctx.shopName();
    RectF titleBox = insetRect(band, 0.7f * ctx.scale);
    drawText(ctx.cv, title, titleBox, ctx.scaleFont(4.2f), true, 2, Layout.Alignment.ALIGN_CENTER, Color.WHITE);
    // The price and code body starts 0.8 mm below the lower edge of the ribbon ends.
    RectF body = new RectF(r.left, 0.8f * ctx.scale + (r.top + drop + bandH), r.right, r.bottom);
    String price = ctx.priceText();
    boolean code = ctx.hasBarcode() || ctx.spec.showCode || !ctx.subtitle().isEmpty();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(!price.isEmpty(), 0.62f, new LabelDrawer(ctx, price, 26));
    cols.add(code, 0.38f, new LabelDrawer2(ctx, 12));
    cols.layoutSegments(body, ctx.scale * 0.5f);
  }

  /** headline bar with white text */
  public static void drawTitleBar(LabelItemRenderer ctx, RectF r, String text) {
    // Black bar behind centred white text of up to 3.2 mm font, inset 0.5 mm from the bar edge.
    Paint p = new Paint();
    p.setColor(Color.BLACK);
    ctx.cv.drawRect(r, p);
    RectF inner = insetRect(r, ctx.scale * 0.5f);
    drawText(ctx.cv, text, inner, ctx.scaleFont(3.2f), true, 1, Layout.Alignment.ALIGN_CENTER, Color.WHITE);
  }

  public static void drawDefaultLayout(LabelItemRenderer ctx, RectF r) {
    // Fallback for shelf template numbers that no case matches: shop, name, price and a code row
    // stacked with 0.6 mm spacing.
    String shop = ctx.shopName();
    String price = ctx.priceText();
    boolean right = ctx.hasBarcode() || ctx.spec.showCode || !ctx.subtitle().isEmpty();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(!shop.isEmpty(), 0.13f, new LabelPainter(ctx, shop, 20));
    cols.add(ctx.spec.showName, 0.24f, new LabelFieldPainter(ctx, 4));
    cols.add(!price.isEmpty(), 0.31f, new LabelPainter(ctx, price, 25));
    cols.add(right, 0.20f, new LabelFieldPainter(ctx, 5));
    cols.layoutSegments(r, ctx.scale * 0.6f);
  }

  /** price in a ringed circle, details beside */
  public static void drawCircleBadge(LabelItemRenderer ctx, RectF r) {
    RectF content = r;
    if (ctx.hasPrice()) {
    // The circle diameter is the smaller of the height and 45 % of the width, and the circle
    // touches the left edge.
    float d = Math.min(r.height(), r.width() * 0.45f);
    float cx = r.left + d / 2f, cy = r.centerY();
    Paint fill = createFillPaint(Color.BLACK);
    ctx.cv.drawCircle(cx, cy, d / 2f, fill);
    Paint rim = createStrokePaint(ctx, 0.3f);
    rim.setColor(Color.WHITE);
    // The white 0.3 mm ring sits 0.9 mm inside the black disc.
    ctx.cv.drawCircle(cx, cy, d / 2f - 0.9f * ctx.scale, rim);
    // Price text stays in a square reaching 30 % of the diameter from the centre each way; with a
    // currency, the price takes 62 % of it and the currency the rest at half the font cap.
    RectF inBox = new RectF(cx - d * 0.30f, cy - d * 0.30f, cx + d * 0.30f, cy + d * 0.30f);
    String cur = ctx.currencySuffix();
    if (cur.isEmpty()) {
    drawCenteredText(ctx.cv, LabelItemRenderer.formatPrice(ctx.selectedPrice()), inBox, ctx.scaleFont(6f), true, Color.WHITE);
    } else {
    String price = LabelItemRenderer.formatPrice(ctx.selectedPrice());
    RectF priceLine = new RectF(inBox.left, inBox.top, inBox.right, inBox.top + inBox.height() * 0.62f);
    drawCenteredText(ctx.cv, price, priceLine, ctx.scaleFont(6f), true, Color.WHITE);
    RectF curLine = new RectF(inBox.left, inBox.top + inBox.height() * 0.62f, inBox.right, inBox.bottom);
    drawCenteredText(ctx.cv, cur, curLine, ctx.scaleFont(3f), true, Color.WHITE);
    }
    // The details column starts 1 mm right of the circle.
    content = new RectF(r.left + d + ctx.scale * 1f, r.top, r.right, r.bottom);
    }
    String sub = ctx.subtitle();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(ctx.spec.showName, 0.38f, new LabelFieldDrawer(ctx, 13));
    cols.add(ctx.hasBarcode(), 0.36f, new LabelFieldDrawer(ctx, 14));
    cols.add(ctx.spec.showCode, 0.13f, new LabelFieldDrawer(ctx, 15));
    cols.add(!sub.isEmpty(), 0.13f, new LabelPainter(ctx, sub, 9));
    cols.layoutSegments(content, ctx.scale * 0.3f);
  }

  /** large barcode, or the code as text when there is no barcode */
  public static void drawSimpleCode(LabelItemRenderer ctx, RectF r) {
    // Without a barcode the code text fills the whole box as large bold text, whether showCode is
    // set or not.
    if (!ctx.hasBarcode()) {
    drawCenteredText(ctx.cv, ctx.barcodeText(), r, ctx.scaleFont(8f), true, Color.BLACK);
    return;
    }
    MultiModeCallback cols = new MultiModeCallback();
    // The barcode row is always requested here, because the method has already returned when there
    // is none.
    cols.add(true, 0.78f, new LabelDrawer2(ctx, 15));
    cols.add(ctx.spec.showCode, 0.22f, new LabelDrawer2(ctx, 16));
    cols.layoutSegments(r, ctx.scale * 0.4f);
  }

  /** name, barcode, price and subtitle stacked */
  public static void drawNameCodeBlock(LabelItemRenderer ctx, RectF r) {
    String price = ctx.priceText();
    String sub = ctx.subtitle();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(ctx.spec.showName, 0.40f, new LabelDrawer2(ctx, 0));
    cols.add(ctx.hasBarcode(), 0.30f, new LabelDrawer2(ctx, 1));
    // The price row is requested when code text is enabled even if the price text is empty.
    cols.add(ctx.spec.showCode || !price.isEmpty(), 0.18f, new LabelDrawer(ctx, price, 17));
    cols.add(!sub.isEmpty(), 0.12f, new LabelDrawer(ctx, sub, 18));
    cols.layoutSegments(r, ctx.scale * 0.4f);
  }

  /** price on top, then name, barcode and subtitle */
  public static void drawTwoLineLabel(LabelItemRenderer ctx, RectF r) {
    String price = ctx.priceText();
    String sub = ctx.subtitle();
    MultiModeCallback cols = new MultiModeCallback();
    // Price on top at weight 0.30, then name, barcode and a bottom row requested by code text or
    // subtitle.
    cols.add(!price.isEmpty(), 0.30f, new LabelDrawer3(ctx, price, 0));
    cols.add(ctx.spec.showName, 0.22f, new LabelDrawer2(ctx, 17));
    cols.add(ctx.hasBarcode(), 0.23f, new LabelDrawer2(ctx, 18));
    cols.add(ctx.spec.showCode || !sub.isEmpty(), 0.11f, new LabelDrawer3(ctx, sub, 1));
    cols.layoutSegments(r, ctx.scale * 0.4f);
  }

  /** name, barcode and price stacked */
  public static void drawNameBarcodeStack(LabelItemRenderer ctx, RectF r) {
    String price = ctx.priceText();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(ctx.spec.showName, 0.22f, new LabelFieldPainter(ctx, 28));
    cols.add(ctx.hasBarcode(), 0.5f, new LabelFieldPainter(ctx, 29));
    // As in drawNameCodeBlock, enabled code text requests the price row even without a price.
    cols.add(ctx.spec.showCode || !price.isEmpty(), 0.28f, new LabelDrawer(ctx, price, 16));
    cols.layoutSegments(r, ctx.scale * 0.3f);
  }

  /** name, barcode, code, subtitle and price stacked */
  public static void drawNameCodeSimple(LabelItemRenderer ctx, RectF r) {
    String price = ctx.priceText();
    String sub = ctx.subtitle();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(ctx.spec.showName, 0.24f, new LabelFieldPainter(ctx, 24));
    cols.add(ctx.hasBarcode(), 0.32f, new LabelFieldPainter(ctx, 25));
    cols.add(ctx.spec.showCode, 0.11f, new LabelFieldPainter(ctx, 26));
    cols.add(!sub.isEmpty(), 0.1f, new LabelDrawer(ctx, sub, 14));
    // The price comes last here, below the subtitle, with weight 0.26.
    cols.add(!price.isEmpty(), 0.26f, new LabelDrawer(ctx, price, 15));
    cols.layoutSegments(r, ctx.scale * 0.4f);
  }

  /** black price box on the left, details beside */
  public static void drawCouponCard(LabelItemRenderer ctx, RectF r) {
    RectF content = r;
    if (ctx.hasPrice()) {
      // The black price box takes the left 38 % of the width, with rounded 1.2 mm corners.
      float split = r.left + r.width() * 0.38f;
      RectF priceBox = new RectF(r.left, r.top, split, r.bottom);
      Paint fill = new Paint();
      fill.setColor(Color.BLACK);
      float rad = 1.2f * ctx.scale;
      ctx.cv.drawRoundRect(priceBox, rad, rad, fill);
      RectF inBox = insetRect(priceBox, 0.8f * ctx.scale);
      String price = LabelItemRenderer.formatPrice(ctx.selectedPrice());
      String cur = ctx.currencySuffix();
      // Without a currency the price fills the inset box; with one, price and currency split it
      // 62/38.
      if (cur.isEmpty()) {
        drawCenteredText(ctx.cv, price, inBox, ctx.scaleFont(7f), true, Color.WHITE);
      } else {
        RectF priceLine = new RectF(inBox.left, inBox.top, inBox.right, inBox.top + inBox.height() * 0.62f);
        drawCenteredText(ctx.cv, price, priceLine, ctx.scaleFont(7f), true, Color.WHITE);
        RectF curLine = new RectF(inBox.left, inBox.top + inBox.height() * 0.62f, inBox.right, inBox.bottom);
        drawCenteredText(ctx.cv, cur, curLine, ctx.scaleFont(3.5f), true, Color.WHITE);
      }
      // The details column starts 1 mm right of the price box.
      content = new RectF(1f * ctx.scale + split, r.top, r.right, r.bottom);
    }
    String sub = ctx.subtitle();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(ctx.spec.showName, 0.38f, new LabelFieldDrawer(ctx, 23));
    cols.add(ctx.hasBarcode(), 0.36f, new LabelFieldDrawer(ctx, 24));
    cols.add(ctx.spec.showCode, 0.14f, new LabelFieldDrawer(ctx, 25));
    cols.add(!sub.isEmpty(), 0.12f, new LabelPainter(ctx, sub, 16));
    cols.layoutSegments(content, ctx.scale * 0.3f);
  }

  /** speech-bubble pill with the price above the details */
  public static void drawPill(LabelItemRenderer ctx, RectF r) {
    String sub = ctx.subtitle();
    if (ctx.hasPrice()) {
    // The pill region is 40 % of the height, and the tail takes 28 % of that; a 200 px tall area
    // gives pillH = 80, tailH = 22.4 and a pill body 57.6 px tall with fully rounded ends.
    float pillH = r.height() * 0.40f;
    float tailH = 0.28f * pillH;
    RectF pill = new RectF(r.left + r.width() * 0.08f, r.top, r.right - r.width() * 0.08f, r.top + pillH - tailH);
    Paint fill = createFillPaint(Color.BLACK);
    ctx.cv.drawRoundRect(pill, pill.height() / 2f, pill.height() / 2f, fill);
    Path tail = new Path();
    // The tail sits at 68 % of the pill width and starts 1 px above the pill bottom so the two
    // shapes overlap without a seam.
    float tx = pill.left + pill.width() * 0.68f;
    tail.moveTo(tx - tailH * 0.9f, pill.bottom - 1f);
    tail.lineTo(tx + tailH * 0.3f, pill.bottom - 1f);
    tail.lineTo(tx + tailH * 0.9f, pill.bottom + tailH);
    tail.close();
    ctx.cv.drawPath(tail, fill);
    String price = ctx.priceText();
    // The price is inset by 14 % of the pill height so it clears the rounded ends.
    drawCenteredText(ctx.cv, price, insetRect(pill, pill.height() * 0.14f), ctx.scaleFont(5f), true, Color.WHITE);
    // Below the pill, the details start 0.3 mm lower; without a price they use the whole area.
    r = new RectF(r.left, r.top + pillH + ctx.scale * 0.3f, r.right, r.bottom);
    }
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(ctx.spec.showName, 0.34f, new LabelFieldDrawer(ctx, 11));
    cols.add(ctx.hasBarcode(), 0.40f, new LabelFieldDrawer(ctx, 12));
    cols.add(ctx.spec.showCode || !sub.isEmpty(), 0.26f, new LabelPainter(ctx, sub, 7));
    cols.layoutSegments(r, ctx.scale * 0.3f);
  }

  /** QR code on the left, name, rows, code and subtitle beside */
  public static void drawNameCodeRow(LabelItemRenderer ctx, RectF r) {
    // The QR square's side is the smaller of the height and 45 % of the width, centred vertically;
    // type 2 is passed directly, so this layout always draws a QR code.
    float bw = Math.min(r.height(), r.width() * 0.45f);
    RectF codeBox = new RectF(r.left, r.top + (r.height() - bw) / 2f, r.left + bw, r.top + (r.height() + bw) / 2f);
    if (ctx.hasBarcode()) {
    drawBarcode(ctx.cv, ctx.barcodeText(), 2, codeBox);
    }
    RectF text = new RectF(codeBox.right + ctx.scale * 1.2f, r.top, r.right, r.bottom);
    // Without a barcode the text column uses the whole box instead of the space right of the empty
    // square.
    RectF area = ctx.hasBarcode() ? text : r;
    List<String[]> rows = ctx.buildRows();
    String sub = ctx.subtitle();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(ctx.spec.showName, 0.36f, new LabelFieldDrawer(ctx, 4));
    cols.add(!rows.isEmpty(), 0.34f, new LabelFitRenderer(ctx, rows, 1));
    cols.add(ctx.spec.showCode, 0.15f, new LabelFieldDrawer(ctx, 5));
    cols.add(!sub.isEmpty(), 0.15f, new LabelPainter(ctx, sub, 2));
    cols.layoutSegments(area, ctx.scale * 0.3f);
  }

  /** arrow-shaped price panel on the left, details beside */
  public static void drawArrowBadge(LabelItemRenderer ctx, RectF r) {
    RectF content = r;
    if (ctx.hasPrice()) {
    // The arrow panel is 44 % of the width, and its point is the smaller of 45 % of the height and
    // 30 % of the panel width.
    float pw = r.width() * 0.44f;
    float notch = Math.min(r.height() * 0.45f, pw * 0.3f);
    Path arrow = new Path();
    arrow.moveTo(r.left, r.top);
    arrow.lineTo(r.left + pw - notch, r.top);
    arrow.lineTo(r.left + pw, r.centerY());
    arrow.lineTo(r.left + pw - notch, r.bottom);
    arrow.lineTo(r.left, r.bottom);
    arrow.close();
    ctx.cv.drawPath(arrow, createFillPaint(Color.BLACK));
    // The price box ends 0.6 notch widths before the tip and keeps 0.8 mm from the other edges.
    RectF inBox = new RectF(r.left + 0.8f * ctx.scale, r.top + 0.8f * ctx.scale, r.left + pw - notch * 0.6f, r.bottom - 0.8f * ctx.scale);
    String cur = ctx.currencySuffix();
    if (cur.isEmpty()) {
    drawCenteredText(ctx.cv, LabelItemRenderer.formatPrice(ctx.selectedPrice()), inBox, ctx.scaleFont(6f), true, Color.WHITE);
    } else {
    String price = LabelItemRenderer.formatPrice(ctx.selectedPrice());
    RectF priceLine = new RectF(inBox.left, inBox.top, inBox.right, inBox.top + inBox.height() * 0.62f);
    drawCenteredText(ctx.cv, price, priceLine, ctx.scaleFont(6f), true, Color.WHITE);
    RectF curLine = new RectF(inBox.left, inBox.top + inBox.height() * 0.62f, inBox.right, inBox.bottom);
    drawCenteredText(ctx.cv, cur, curLine, ctx.scaleFont(3f), true, Color.WHITE);
    }
    content = new RectF(r.left + pw + ctx.scale * 1f, r.top, r.right, r.bottom);
    }
    String sub = ctx.subtitle();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(ctx.spec.showName, 0.38f, new LabelFieldDrawer(ctx, 20));
    cols.add(ctx.hasBarcode(), 0.36f, new LabelFieldDrawer(ctx, 21));
    cols.add(ctx.spec.showCode, 0.13f, new LabelFieldDrawer(ctx, 22));
    cols.add(!sub.isEmpty(), 0.13f, new LabelPainter(ctx, sub, 15));
    cols.layoutSegments(content, ctx.scale * 0.3f);
  }

  /** name, large price, barcode and code row */
  public static void drawSimpleLabel(LabelItemRenderer ctx, RectF r) {
    String price = ctx.priceText();
    String sub = ctx.subtitle();
    // The bottom row is requested by code text or subtitle, and its drawer receives the subtitle
    // string.
    boolean codeRow = ctx.spec.showCode || !sub.isEmpty();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(ctx.spec.showName, 0.26f, new LabelFieldPainter(ctx, 6));
    cols.add(!price.isEmpty(), 0.4f, new LabelDrawer(ctx, price, 1));
    cols.add(ctx.hasBarcode(), 0.2f, new LabelFieldPainter(ctx, 15));
    cols.add(codeRow, 0.14f, new LabelDrawer(ctx, sub, 11));
    cols.layoutSegments(r, ctx.scale * 0.6f);
  }

  /** colour header with shop and name, price band below */
  public static void drawHeaderCard(LabelItemRenderer ctx, RectF r) {
    // reserveBottomArea draws the barcode strip right away in palette colour 2 and returns the
    // space above it, so it must be called before the card shapes are laid out.
    int[] pal = paletteFor(ctx);
    RectF core = reserveBottomArea(ctx, r, pal[2]);
    float rad = 1.6f * ctx.scale;
    // The coloured header takes 42 % of the remaining height when a price is shown and all of it
    // otherwise.
    float headBottom = core.top + core.height() * (ctx.hasPrice() ? 0.42f : 1f);
    RectF top = new RectF(core.left, core.top, core.right, headBottom);
    ctx.cv.drawRoundRect(top, rad, rad, createFillPaint(pal[0]));
    String shop = ctx.shopName();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(!shop.isEmpty(), 0.26f, new LabelPainter(ctx, shop, 26));
    cols.add(ctx.spec.showName, 0.74f, new LabelFieldPainter(ctx, 7));
    float pad = 1f * ctx.scale;
    RectF inner = insetRect(top, pad);
    float minH = ctx.scale * 0.2f;
    cols.layoutSegments(inner, minH);
    if (ctx.hasPrice()) {
      // The price band starts 0.6 mm below the header and is filled with palette colour 1.
      RectF bottom = new RectF(core.left, ctx.scale * 0.6f + headBottom, core.right, core.bottom);
      ctx.cv.drawRoundRect(bottom, rad, rad, createFillPaint(pal[1]));
      RectF body = insetRect(bottom, pad);
      String sub = ctx.subtitle();
      MultiModeCallback s2 = new MultiModeCallback();
      s2.add(true, 0.8f, new LabelPainter2(ctx, pal, 3));
      s2.add(!sub.isEmpty(), 0.2f, new LabelDrawer4(ctx, sub, pal, 2));
      s2.layoutSegments(body, minH);
    }
  }

  /** shop, name, barcode, code, rows and subtitle stacked */
  public static void drawNameBlock(LabelItemRenderer ctx, RectF r) {
    // Sticker fallback for unmatched labelTemplate values and the body of case 5: six stacked rows
    // with 0.4 mm spacing.
    List<String[]> rows = ctx.buildRows();
    String sub = ctx.subtitle();
    String shop = ctx.shopName();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add( !shop.isEmpty(), 0.13f, new LabelPainter(ctx, shop, 12));
    cols.add(ctx.spec.showName, 0.25f, new LabelFieldDrawer(ctx, 17));
    cols.add(ctx.hasBarcode(), 0.34f, new LabelFieldDrawer(ctx, 18));
    cols.add(ctx.spec.showCode, 0.11f, new LabelFieldDrawer(ctx, 19));
    cols.add(!rows.isEmpty(), 0.21f, new LabelFitRenderer(ctx, rows, 2));
    cols.add(!sub.isEmpty(), 0.11f, new LabelPainter(ctx, sub, 14));
    cols.layoutSegments(r, ctx.scale * 0.4f);
  }

  /** coloured frame with palette-coloured fields */
  public static void drawColorBand(LabelItemRenderer ctx, RectF r) {
    int[] pal = paletteFor(ctx);
    // The 0.8 mm palette-coloured frame is inset by half its stroke so it stays inside r; the
    // content box at 1.8 mm inset clears the full stroke.
    Paint outer = createStrokePaint(ctx, 0.8f);
    outer.setColor(pal[0]);
    RectF frame = insetRect(r, outer.getStrokeWidth() / 2f);
    float g = 2f * ctx.scale;
    ctx.cv.drawRoundRect(frame, g, g, outer);
    RectF core = insetRect(r, 1.8f * ctx.scale);
    String shop = ctx.shopName();
    String sub = ctx.subtitle();
    // Unlike most shelf layouts, the subtitle does not request the code row here; it has its own
    // row above the price.
    boolean code = ctx.hasBarcode() || ctx.spec.showCode;
    MultiModeCallback cols1 = new MultiModeCallback();
    cols1.add( !shop.isEmpty(), 0.12f, new LabelDrawer4(ctx, pal, shop));
    cols1.add(ctx.spec.showName, 0.26f, new LabelPainter2(ctx, pal, 0));
    cols1.add( !sub.isEmpty(), 0.10f, new LabelDrawer4(ctx, sub, pal, 1));
    cols1.add(ctx.hasPrice(), 0.34f, new LabelPainter2(ctx, pal, 1));
    cols1.add(code, 0.20f, new LabelPainter2(ctx, pal, 2));
    cols1.layoutSegments(core, ctx.scale * 0.6f);
  }

  /** coloured card with a price circle on the left */
  public static void drawCircleCard(LabelItemRenderer ctx, RectF r) {
    int[] pal = paletteFor(ctx);
    RectF card = reserveBottomArea(ctx, r, pal[2]);
    float rad = 1.8f * ctx.scale;
    ctx.cv.drawRoundRect(card, rad, rad, createFillPaint(pal[0]));
    RectF in = insetRect(card, 1.2f * ctx.scale);
    if (ctx.hasPrice()) {
    // The diameter is limited by the card height less 1.6 mm and by 46 % of the width, and the
    // circle starts 0.8 mm from the left.
    float d = Math.min(card.height() - 1.6f * ctx.scale, card.width() * 0.46f);
    float cx = card.left + 0.8f * ctx.scale + d / 2f, cy = card.centerY();
    Paint ring = createFillPaint(Color.WHITE);
    ctx.cv.drawCircle(cx, cy, d / 2f, ring);
    Paint dot = createFillPaint(pal[1]);
    // A white disc under a palette colour 1 disc 0.7 mm smaller leaves a white ring; the price
    // inside uses palette colour 2 and a square reaching 32 % of the diameter.
    ctx.cv.drawCircle(cx, cy, d / 2f - 0.7f * ctx.scale, dot);
    RectF dr = new RectF(cx - d * 0.32f, cy - d * 0.32f, cx + d * 0.32f, cy + d * 0.32f);
    drawNameAndCode(ctx, dr, pal[2], 9f);
    in = new RectF(card.left + d + 2f * ctx.scale, card.top + 1.2f * ctx.scale,
    card.right - 1.2f * ctx.scale, card.bottom - 1.2f * ctx.scale);
    }
    String shop = ctx.shopName();
    String sub = ctx.subtitle();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(!shop.isEmpty(), 0.14f, new LabelPainter(ctx, shop, 18));
    cols.add(ctx.spec.showName, 0.62f, new LabelFieldPainter(ctx, 0));
    cols.add(!sub.isEmpty(), 0.24f, new LabelPainter(ctx, sub, 19));
    cols.layoutSegments(in, ctx.scale * 0.3f);
  }

  /** coloured head with name and discount sticker, prices in the lower part */
  public static void drawPriceCard(LabelItemRenderer ctx, RectF r) {
    int[] pal = paletteFor(ctx);
    // Same discount test as drawPriceRow, plus list > 0, which keeps the percentage below from
    // dividing by zero.
    double list = ctx.item.p1;
    double sale = ctx.hasPrice() ? ctx.selectedPrice() : list;
    boolean disc = ctx.spec.priceSel != 1 && list > sale + 0.0001 && list > 0;
    RectF card = reserveBottomArea(ctx, r, pal[2]);
    float g = 1.6f * ctx.scale;
    // The coloured head is the top 40 % of the card left after the bottom code strip.
    RectF head = new RectF(card.left, card.top, card.right, card.top + card.height() * 0.40f);
    ctx.cv.drawRoundRect(head, g, g, createFillPaint(pal[0]));
    RectF nameArea = insetRect(head, 1f * ctx.scale);
    if (disc) {
    // The percentage is rounded to a whole number: list 50 and sale 40 give round(10 * 100 / 50) =
    // 20, shown as "20%".
    int pct = (int) Math.round((list - sale) * 100.0 / list);
    // The badge circle is the head height less 1.2 mm across and starts 0.6 mm from the left, so
    // it fits in the head with 0.6 mm to spare above and below.
    float bd = head.height() - 1.2f * ctx.scale;
    float bx = head.left + 0.6f * ctx.scale + bd / 2f, by = head.centerY();
    Paint bdFill = createFillPaint(pal[1]);
    ctx.cv.drawCircle(bx, by, bd / 2f, bdFill);
    RectF badge = new RectF(bx - bd * 0.34f, by - bd * 0.34f, bx + bd * 0.34f, by + bd * 0.34f);
    drawCenteredText(ctx.cv, "خصم", new RectF(badge.left, badge.top , badge.right, badge.top + badge.height() * 0.38f), ctx.scaleFont(2.6f), true, pal[2]);
    drawCenteredText(ctx.cv, pct + "%", new RectF ( badge.left , badge.top + badge.height() * 0.38f , badge.right , badge.bottom ),
    ctx.scaleFont(5f), true, pal[2]);
    nameArea = new RectF(head.left + bd + 1.4f * ctx.scale, head.top + 0.8f * ctx.scale,
    head.right - 1f * ctx.scale, head.bottom - 0.8f * ctx.scale);
    }
    // When names are hidden, a fixed caption takes the name's place in the head.
    String nm = ctx.spec.showName ? ctx.nameText() : "عرض خاص";
    drawText(ctx.cv, nm, nameArea, ctx.scaleFont(4.4f), true, 2, Layout.Alignment.ALIGN_CENTER, Color.WHITE);
    RectF foot = new RectF(card.left, head.bottom + ctx.scale * 0.6f, card.right, card.bottom);
    ctx.cv.drawRoundRect(foot, g, g, createFillPaint(pal[1]));
    String was = ctx.formatPriceWithCurrency(list);
    String now = ctx.formatPriceWithCurrency(sale);
    MultiModeCallback cols = new MultiModeCallback();
    // The old price row is requested only with a discount; the current price always is, with
    // weight 0.74.
    cols.add(disc, 0.26f, new LabelDrawer4(ctx, was, pal, 3));
    cols.add(true, 0.74f, new LabelDrawer4(ctx, now, pal, 4));
    cols.layoutSegments(insetRect(foot, 1f * ctx.scale), ctx.scale * .2f);
  }

  /** slanted black price panel on the left, details beside */
  public static void drawHangingTag(LabelItemRenderer ctx, RectF r) {
    RectF info = r;
    if (ctx.hasPrice()) {
    // The black panel is a trapezoid 50 % wide at the top and 34 % at the bottom, so its right
    // edge slants.
    float slantW = r.width() * 0.5f, priceW = r.width() * 0.34f;
    Path panel = new Path();
    panel.moveTo(r.left, r.top);
    panel.lineTo(r.left + slantW, r.top);
    panel.lineTo(r.left + priceW, r.bottom);
    panel.lineTo(r.left, r.bottom);
    panel.close();
    ctx.cv.drawPath(panel, createFillPaint(Color.BLACK));
    // The price box is limited to the narrower bottom width less the eyelet gap, so the text stays
    // on the black panel along its whole height.
    float eyelet = 0.5f * ctx.scale;
    RectF priceBox = new RectF(r.left + 1f * ctx.scale, r.top + 1f * ctx.scale,
    r.left + priceW - eyelet, r.bottom - 1f * ctx.scale);
    String cur = ctx.currencySuffix();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(true, 0.6f, new LabelFieldPainter(ctx, 17));
    cols.add(!cur.isEmpty(), 0.4f, new LabelDrawer(ctx, cur, 7));
    cols.layoutSegments(priceBox, ctx.scale * 0.3f);
    // The info column starts past the wider top edge plus the gap, so it never overlaps the
    // slanted panel.
    info = new RectF(r.left + slantW + eyelet, r.top, r.right, r.bottom);
    }
    String shop = ctx.shopName();
    String sub = ctx.subtitle();
    MultiModeCallback cols2 = new MultiModeCallback();
    cols2.add(!shop.isEmpty(), 0.12f, new LabelDrawer(ctx, shop, 8));
    cols2.add(ctx.spec.showName, 0.40f, new LabelFieldPainter(ctx, 18));
    cols2.add(!sub.isEmpty(), 0.14f, new LabelDrawer(ctx, sub, 9));
    cols2.add(ctx.hasBarcode(), 0.24f, new LabelFieldPainter(ctx, 19));
    cols2.add(ctx.spec.showCode, 0.10f, new LabelFieldPainter(ctx, 20));
    cols2.layoutSegments(info, ctx.scale * 0.4f);
  }

  /** price box and coloured info box side by side */
  public static void drawBarcodeCard(LabelItemRenderer ctx, RectF r) {
    int[] pal = paletteFor(ctx);
    RectF card = reserveBottomArea(ctx, r, pal[2]);
    // With no price the price column width is 0, and the coloured info box fills the whole card.
    float priceW = card.width() * (ctx.hasPrice() ? 0.45f : 0f),
    eyelet = 0.6f * ctx.scale;
    RectF info = new RectF(card.left + priceW, card.top, card.right, card.bottom);
    float g = 1.6f * ctx.scale;
    ctx.cv.drawRoundRect(info, g, g, createFillPaint(pal[0]));
    if (ctx.hasPrice()) {
    // The price box stops 0.6 mm before the info box, leaving a visible gap between the two
    // rounded shapes.
    RectF priceBox = new RectF(card.left, card.top, card.left + priceW - eyelet, card.bottom);
    ctx.cv.drawRoundRect(priceBox, g, g, createFillPaint(pal[1]));
    drawNameAndCode(ctx, insetRect(priceBox, 1.2f * ctx.scale), pal[2], 10f);
    }
    String shop = ctx.shopName();
    String sub = ctx.subtitle();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add( !shop.isEmpty(), 0.14f, new LabelDrawer(ctx, shop, 24));
    cols.add(ctx.spec.showName, 0.62f, new LabelDrawer2(ctx, 14));
    cols.add( !sub.isEmpty(), 0.24f, new LabelDrawer3(ctx, sub, 3));
    cols.layoutSegments(insetRect(info, 1.2f * ctx.scale), ctx.scale * 0.3f);
  }

  /** two slanted wings: price on the left, shop and name on the right */
  public static void drawSplitCard(LabelItemRenderer ctx, RectF r) {
    int[] pal = paletteFor(ctx);
    RectF card = reserveBottomArea(ctx, r, pal[2]);
    // Without a price, a single coloured card shows only the name in white, in up to three lines,
    // and the method returns.
    if (!ctx.hasPrice()) {
    float g = 1.6f * ctx.scale;
    ctx.cv.drawRoundRect(card, g, g, createFillPaint(pal[0]));
    drawText(ctx.cv, ctx.nameText(), insetRect(card, 1.5f * ctx.scale), ctx.scaleFont(5f), true,
    3, Layout.Alignment.ALIGN_CENTER, Color.WHITE);
    return;
    }
    // The price wing is 50 % wide at the top and 36 % at the bottom; the name wing follows the
    // same diagonal shifted right by 0.8 mm, leaving a slanted gap between them.
    float wingW = card.width() * 0.5f;
    float sep = card.width() * 0.36f;
    float slant = 0.8f * ctx.scale;
    Path priceWing = new Path(), nameWing = new Path();
    priceWing.moveTo(card.left, card.top);
    priceWing.lineTo(card.left + wingW, card.top);
    priceWing.lineTo(card.left + sep, card.bottom);
    priceWing.lineTo(card.left, card.bottom);
    priceWing.close();
    nameWing.moveTo(card.left + wingW + slant, card.top);
    nameWing.lineTo(card.right, card.top);
    nameWing.lineTo(card.right, card.bottom);
    nameWing.lineTo(card.left + sep + slant, card.bottom);
    nameWing.close();
    ctx.cv.drawPath(priceWing, createFillPaint(pal[1]));
    ctx.cv.drawPath(nameWing, createFillPaint(pal[0]));
    // The price box ends 0.5 mm before the bottom corner of the price wing, and the name box
    // starts two slant widths past its top corner so text clears the diagonal.
    float pad = 1f * ctx.scale;
    RectF priceBox = new RectF(card.left + pad, card.top + pad,
    card.left + sep - 0.5f * ctx.scale, card.bottom - pad);
    drawNameAndCode(ctx, priceBox, pal[2], 10f);
    String shop = ctx.shopName();
    String sub = ctx.subtitle();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add( !shop.isEmpty(), 0.14f, new LabelPainter(ctx, shop, 10));
    cols.add(ctx.spec.showName, 0.62f, new LabelFieldDrawer(ctx, 16));
    cols.add( !sub.isEmpty(), 0.24f, new LabelPainter(ctx, sub, 11));
    RectF nameBox = new RectF(card.left + wingW + slant + slant, card.top + pad,
    card.right - pad, card.bottom - pad);
    cols.layoutSegments(nameBox, ctx.scale * 0.3f);
  }

  /** columns and rows of labels fitting on an A4 page (mm) */
  public static int[] a4Grid(LabelSpec s) {
    // A4 is 210 x 297 mm; adding one gap to the usable size counts gaps only between labels.
    // Margin 5, gap 2 and a 50 x 30 mm label give floor(202 / 52) = 3 columns and floor(289 / 32)
    // = 9 rows; both counts are at least 1.
    final float pw = 210f, ph = 297f, margin = s.a4Margin, gap = s.a4Gap;
    int cols = Math.max(1, (int) Math.floor((pw - 2 * margin + gap) / (s.width() + gap)));
    int rows = Math.max(1, (int) Math.floor((ph - 2 * margin + gap) / (s.height() + gap)));
    return new int[]{cols, rows};
  }

  /* barcode field */

  public static void drawBarcodeIfAny(LabelItemRenderer ctx, RectF r) {
    // Returns without drawing when the item has no barcode, so callers can pass a box
    // unconditionally.
    if (!ctx.hasBarcode()) {
    return;
    }
    String code = ctx.barcodeText();
    // For shelf labels only shelfBarcode 2 gives a QR code, and every other value maps to type 1
    // (EAN-13 when valid); sticker labels pass barcodeType through unchanged.
    int type = (ctx.spec.kind == 1)
    ? (ctx.spec.shelfBarcode == 2 ? 2 : 1)
    : ctx.spec.barcodeType;
    drawBarcode(ctx.cv, code, type, r);
  }

  /** two texts side by side, or one text filling the box */
  public static void drawTwoTexts(LabelItemRenderer ctx, RectF r, String head, String sub, float digits) {
    // Null and empty strings count as absent; with both present, head goes to the right half in
    // regular weight and sub to the left half in bold, each 0.5 mm from the middle.
    boolean hasH = head != null && !head.isEmpty();
    boolean hasS = sub != null && !sub.isEmpty();
    if (hasH && hasS) {
    float mid = r.left + r.width() / 2f;
    RectF hb = new RectF(mid + ctx.scale * 0.5f, r.top, r.right, r.bottom);
    drawCenteredText(ctx.cv, head, hb, ctx.scaleFont(digits), false, Color.BLACK);
    RectF sb = new RectF(r.left, r.top, mid - ctx.scale * 0.5f, r.bottom);
    drawCenteredText(ctx.cv, sub, sb, ctx.scaleFont(digits), true, Color.BLACK);
    } else if (hasH) {
    drawCenteredText(ctx.cv, head, r, ctx.scaleFont(digits), false, Color.BLACK);
    } else if (hasS) {
    drawCenteredText(ctx.cv, sub, r, ctx.scaleFont(digits), true, Color.BLACK);
    }
  }

  /** rounded black border, lw in mm */
  public static void drawBorder(LabelItemRenderer ctx, RectF r, float lw) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.BLACK);
    paint.setStyle(Paint.Style.STROKE);
    // The stroke is at least 1 px, and the rectangle is inset by half of it so the whole line
    // stays within r, with 1.5 mm corners.
    float width = Math.max(1f, lw * ctx.scale);
    paint.setStrokeWidth(width);
    RectF inner = insetRect(r, width / 2f);
    float rad = ctx.scale * 1.5f;
    ctx.cv.drawRoundRect(inner, rad, rad, paint);
  }

  /* paints */

  public static Paint createFillPaint(int color) {
    // Anti-aliased, with the default fill style.
    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    p.setColor(color);
    return p;
  }

  public static Paint createStrokePaint(LabelItemRenderer ctx, float widthMm) {
    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    p.setColor(Color.BLACK);
    p.setStyle(Paint.Style.STROKE);
    // Millimetre width with a 1 px floor, so thin lines never disappear at low dpi.
    p.setStrokeWidth(Math.max(1f, widthMm * ctx.scale));
    return p;
  }

  /* palettes */

  public static int[] paletteFor(LabelItemRenderer ctx) {
    // The index is clamped to the table: palette 9 selects the last entry (5), and -1 selects the
    // first.
    int n = palettes.length;
    int k = Math.max(0, Math.min(n - 1, ctx.spec.palette));
    return palettes[k];
  }

  /** first two colours of the palette (index clamped) */
  public static int[] paletteColors(int palette) {
    // Same clamp as paletteFor; a new two-element array is returned, so callers changing it do not
    // touch the table.
    int n = palettes.length;
    int k = Math.max(0, Math.min(n - 1, palette));
    int[] p = palettes[k];
    return new int[]{p[0], p[1]};
  }

  /* A4 sheet */

  /**
   * draws one A4 page (210 × 297 mm) of labels from src, starting at startIdx,
   * honouring spec.a4Margin and spec.a4Gap.
   */
  public static void drawA4Page(Canvas cv, float a4wPx, LabelSpec s, Source src, int startIdx) {
    // k converts millimetres to page pixels; a page 2480 px wide gives about 11.81 px per mm.
    final float k = a4wPx / 210f;
    int[] grid = a4Grid(s);
    int cols = grid[0], rows = grid[1];
    // the block of labels is centred horizontally on the page
    float totalW = cols * s.width() + (cols - 1) * s.a4Gap;
    // Centring on the columns' total width: 3 columns of 50 mm with a 2 mm gap are 154 mm wide, so
    // baseX = 28 mm.
    float baseX = (210f - totalW) / 2f;
    Paint guide = new Paint();
    guide.setColor(Color.rgb(190, 190, 190));
    guide.setStyle(Paint.Style.STROKE);
    // Guide lines are 0.15 mm wide but never thinner than half a pixel.
    guide.setStrokeWidth(Math.max(0.5f, 0.15f * k));
    Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    int index = startIdx;
    for (int row = 0; row < rows; row++) {
    for (int col = 0; col < cols; col++) {
    // Drawing stops at the first index past src.count(), so a last partial page leaves its
    // remaining cells blank; the next page should start at startIdx + perPage(s).
    if (index >= src.count()) {
    return;
    }
    // columns are filled from the right edge
    float x = 210f - baseX - s.width() * (col + 1) - col * s.a4Gap;
    // Rows start at the top margin and are not centred vertically; in the example above, column 0
    // lands at x = 132 mm and column 2 at x = 28 mm.
    float y = (s.height() + s.a4Gap) * row + s.a4Margin;
    // The cell is converted to page pixels, and the label bitmap is scaled into it with bitmap
    // filtering.
    RectF dst = new RectF(x * k, y * k, (s.width() + x) * k, (s.height() + y) * k);
    Bitmap bmp = src.get(index);
    // A null bitmap leaves its cell empty, but the guide is still drawn and the index still moves
    // on.
    if (bmp != null) {
    cv.drawBitmap(bmp, null, dst, bitmapPaint);
    }
    if (s.a4Guides) {
    cv.drawRect(dst, guide);
    }
    index++;
    }
    }
  }

  /** number of labels per A4 page */
  public static int perPage(LabelSpec s) {
    // Count of cells in the a4Grid result; for the 3 x 9 example above, 27 labels fit per page.
    int[] grid = a4Grid(s);
    return grid[0] * grid[1];
  }

  /** millimetres to pixels at dpi, at least 8 */
  public static int px(float mm, int dpi) {
    // Rounds to the nearest pixel with a floor of 8, so tiny or zero sizes still make a valid
    // bitmap.
    return Math.max(8, Math.round(mm * dpi / 25.4f));
  }

  /** Arabic-Indic and Persian digits to 0-9; other characters stay, null gives "". */
  public static String toWesternDigits(String s) {
    if (s == null) return "";
    StringBuilder out = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      if (ch >= '\u0660' && ch <= '\u0669') ch = (char) ('0' + (ch - '\u0660'));
      else if (ch >= '\u06F0' && ch <= '\u06F9') ch = (char) ('0' + (ch - '\u06F0'));
      out.append(ch);
    }
    return out.toString();
  }

  public static RectF insetRect(RectF r, float f) {
    // The same amount is taken off every side without clamping, so a negative f grows the
    // rectangle and an inset larger than half the size gives left > right, which fitText then
    // rejects through its width check.
    return new RectF(r.left + f, r.top + f, r.right - f, r.bottom - f);
  }

  /* text fitting */

  /** converts Arabic-Indic and Eastern Arabic-Indic digits to ASCII digits */
  public static String normalizeDigits(String s) {
    // A null input becomes an empty string rather than throwing.
    if (s == null) {
    return "";
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (char ch : s.toCharArray()) {
    // 1632 to 1641 is U+0660 to U+0669; subtracting 1584 maps them onto 48 to 57, ASCII '0' to
    // '9'. The second range, U+06F0 to U+06F9, reaches the same digits by subtracting 1728.
    if (ch >= 1632 && ch <= 1641) {
    sb.append((char) (ch - 1584));
    } else if (ch >= 1776 && ch <= 1785) {
    sb.append((char) (ch - 1728));
    } else {
    sb.append(ch);
    }
    }
    return sb.toString();
  }

  /**
   * draws text inside the box, shrinking the font until it fits;
   * returns the bounds of the drawn text or null when nothing was drawn.
   */
  public static RectF fitText(Canvas cv, CharSequence text, RectF box, float maxPx, boolean bold, int maxLines, Layout.Alignment align, int color, float minPx) {
    // Null or empty text draws nothing and returns null, which drawTextWithLine uses to skip its
    // strike line.
    if (text == null || text.length() == 0) {
    return null;
    }
    // Boxes 4 px wide or less, or 2 px tall or less, are skipped, since StaticLayout needs a
    // positive width.
    int wPx = (int) Math.floor(box.width());
    if (wPx <= 4 || box.height() <= 2) {
    return null;
    }
    TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    tp.setColor(color);
    tp.setTypeface(bold ? boldTypeface : regularTypeface);
    // The first size is 95 % of the box height, limited to maxPx and never below minPx; maxPx 40
    // in a 30 px box starts at 28.5.
    float size = Math.max(minPx, Math.min(maxPx, box.height() * 0.95f));
    StaticLayout layout = null;
    // Each failed pass shrinks the size by 8 % (28.5, 26.22, 24.12 and so on), stopping once it
    // fits or reaches minPx; the 40-pass limit bounds the loop.
    for (int it = 0; it < 40; it++) {
    tp.setTextSize(size);
    layout = StaticLayout.Builder.obtain(text, 0, text.length(), tp, wPx)
    .setAlignment(align)
    .setIncludePad(false)
    .setLineSpacing(0f, 1f)
    .setMaxLines(Math.max(1, maxLines))
    .setEllipsize(TextUtils.TruncateAt.END)
    .build();
    // Text counts as not fitting when the layout is taller than the box or its last allowed line
    // was cut with an ellipsis.
    boolean over = layout.getHeight() > box.height()
    || (layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0);
    if (!over || size <= minPx) {
    break;
    }
    size = Math.max(minPx, size * 0.92f);
    }
    if (layout == null) {
    return null;
    }
    // The layout is centred vertically; clipping to the box cuts any overflow left at the minimum
    // size.
    float top = box.top + (box.height() - layout.getHeight()) / 2f;
    cv.save();
    cv.clipRect(box);
    cv.translate(box.left, top);
    layout.draw(cv);
    cv.restore();
    // The returned bounds span the widest line, centred on the box's horizontal centre, and the
    // layout's full height.
    float w = 0f;
    for (int i = 0; i < layout.getLineCount(); i++) {
    w = Math.max(w, layout.getLineWidth(i));
    }
    float cx = box.centerX();
    return new RectF(cx - w / 2f, top, cx + w / 2f, top + layout.getHeight());
  }

  /** single centred line, minimum font size 5 px */
  public static RectF drawCenteredText(Canvas cv, CharSequence text, RectF box, float maxPx, boolean bold, int color) {
    // One line, centred, with a 5 px minimum size.
    return fitText(cv, text, box, maxPx, bold, 1, Layout.Alignment.ALIGN_CENTER, color, 5f);
  }

  /**
   * draws text in up to maxLines lines; the minimum font size depends on the line height.
   */
  public static void drawText(Canvas cv, CharSequence text, RectF box,
    float maxPx, boolean bold, int maxLines, Layout.Alignment align, int color) {
    // The minimum size scales with the line height: a 50 px box with two lines gives max(6, 25 *
    // 0.42) = 10.5 px.
    float minPx = Math.max(6f, box.height() / Math.max(1, maxLines) * 0.42f);
    fitText(cv, text, box, maxPx, bold, maxLines, align, color, minPx);
  }

  /**
   * true for 12 digits, or 13 digits with a valid EAN-13 check digit.
   */
  public static boolean isValidEan13(String code) {
    // Only 12 or 13 characters, all digits, pass this first check; 12 digits are accepted with no
    // check digit to test.
    if (code == null || (code.length() != 12 && code.length() != 13)) {
    return false;
    }
    for (int i = 0; i < code.length(); i++) {
    if (!Character.isDigit(code.charAt(i))) {
    return false;
    }
    }
    if (code.length() == 12) {
    return true;
    }
    int sum = 0;
    for (int i = 0; i < 12; i++) {
    // Weights alternate 1, 3, 1, 3 from the left; for 590123412345 the sum is 83, so the check
    // digit is (10 - 3) % 10 = 7 and 5901234123457 is valid.
    sum += (code.charAt(i) - '0') * ((i % 2 == 0) ? 1 : 3);
    }
    int check = (10 - sum % 10) % 10;
    return check == code.charAt(12) - '0';
  }

  /**
   * draws a barcode: type 2 is a QR code, type 1 uses EAN-13 when the code is valid,
   * everything else CODE_128.
   */
  public static void drawBarcode(Canvas cv, String code, int type, RectF box) {
    // Empty codes and boxes smaller than 4 px on either side draw nothing.
    if (code == null || code.isEmpty() || box.width() < 4 || box.height() < 4) {
    return;
    }
    Paint p = new Paint();
    p.setColor(Color.BLACK);
    try {
    EnumMap<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
    // A zero margin makes ZXing return only the code modules; the code sets its own placement
    // below.
    hints.put(EncodeHintType.MARGIN, 0);
    if (type == 2) {
    hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
    BitMatrix matrix = new MultiFormatWriter()
    .encode(code, BarcodeFormat.QR_CODE, 0, 0, hints);
    // The QR code is square, so one side length covers both axes.
    int qz = matrix.getWidth();
    // whole pixels per module keep the code sharp
    int cs = Math.max(1, (int) Math.floor(Math.min(box.width(), box.height()) / qz));
    float qw = cs * qz;
    // Each module is a whole number of pixels and the code is centred: a 120 px box and a
    // 21-module code give cs = 5, a 105 px code and a left offset of round(7.5) = 8.
    float ox0 = Math.round(box.left + (box.width() - qw) / 2f);
    float oy0 = Math.round(box.top + (box.height() - qw) / 2f);
    for (int y = 0; y < qz; y++) {
    for (int x = 0; x < qz; x++) {
    if (matrix.get(x, y)) {
    cv.drawRect(ox0 + x * cs, oy0 + y * cs, ox0 + (x + 1) * cs, oy0 + (y + 1) * cs, p);
    }
    }
    }
    return;
    }
    // Type 1 with a valid 12- or 13-digit code uses EAN-13; all other input, and every other type,
    // uses CODE_128.
    BarcodeFormat fmt = (type == 1 && isValidEan13(code))
    ? BarcodeFormat.EAN_13
    : BarcodeFormat.CODE_128;
    BitMatrix matrix = new MultiFormatWriter().encode(code, fmt, 0, 0, hints);
    int width = matrix.getWidth();
    // room for quiet zones around the bars
    int cs = Math.max(1, (int) Math.floor(box.width() / (width + 10f)));
    // A 95-module code in a 400 px box gets floor(400 / 105) = 3 px per module, 285 px of bars,
    // and starts round(57.5) = 58 px from the left.
    float ox0 = Math.round(box.left + (box.width() - cs * width) / 2f);
    // Runs of adjacent dark modules become one rectangle; the extra pass at x == width treats the
    // end as light so the last run is closed.
    int run = -1;
    for (int x = 0; x <= width; x++) {
    // Only row 0 is read, since every column of a linear code is uniform; each bar fills the box's
    // full height.
    boolean a = (x < width) && matrix.get(x, 0);
    if (a && run < 0) {
    run = x;
    } else if (!a && run >= 0) {
    cv.drawRect(ox0 + run * cs, box.top, ox0 + x * cs, box.bottom, p);
    run = -1;
    }
    }
    } catch (Exception e) {
    // Input that ZXing rejects, such as non-digits for a format that needs digits, puts an error
    // note in the barcode box instead.
    drawText(cv, "باركود غير صالح", box, box.height() * 0.4f, false, 1,
    Layout.Alignment.ALIGN_CENTER, Color.BLACK);
    }
  }

  /** converts to pure black and white by luminance threshold */
  public static Bitmap mono(Bitmap src) {
    // Works one pixel row at a time through a single buffer, and returns a new bitmap without
    // changing src.
    int w = src.getWidth(), h = src.getHeight();
    Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    int[] row = new int[w];
    for (int y = 0; y < h; y++) {
      src.getPixels(row, 0, w, 0, y, w, 1);
      for (int x = 0; x < w; x++) {
        int c = row[x];
        // Weighted luminance 0.299 R + 0.587 G + 0.114 B in integer form; alpha is ignored.
        int gray = ((c >> 16 & 0xff) * 299 + (c >> 8 & 0xff) * 587 + (c & 0xff) * 114) / 1000;
        // Below 128 becomes opaque black, anything else opaque white: palette red (198, 40, 40)
        // gives 87, so black, and the preview yellow (255, 230, 60) gives 218, so white.
        row[x] = gray < 128 ? 0xff000000 : 0xffffffff;
      }
      out.setPixels(row, 0, w, 0, y, w, 1);
    }
    return out;
  }

  /** dashed discount tag with a percentage badge and old/new price */
  public static void drawDiscountPriceTag(LabelItemRenderer ctx, RectF r) {
    // The dash pattern is 1.6 mm on and 0.9 mm off, and the outline is inset by a full stroke
    // width.
    Paint dash = createStrokePaint(ctx, 0.35f);
    float rad = 1.6f * ctx.scale;
    dash.setPathEffect(new DashPathEffect(new float[]{rad, 0.9f * ctx.scale}, 0));
    ctx.cv.drawRoundRect(insetRect(r, dash.getStrokeWidth()), rad, rad, dash);
    double list = ctx.item.p1;
    double sale = ctx.hasPrice() ? ctx.selectedPrice() : list;
    // Same discount test as drawPriceCard; list > 0 keeps the percentage below from dividing by
    // zero.
    boolean disc = ctx.spec.priceSel != 1 && list > sale + 0.0001 && list > 0;
    // The black badge spans the left 26 % of the width, inset 1.2 mm from the top, bottom and
    // left.
    float bw = r.width() * 0.26f;
    float m = 1.2f * ctx.scale;
    RectF badge = new RectF(r.left + m, r.top + m,
      r.left + bw, r.bottom - m);
    ctx.cv.drawRoundRect(badge, m, m, createFillPaint(Color.BLACK));
    float pad = 1f * ctx.scale;
    RectF badgeIn = insetRect(badge, pad);
    if (disc) {
    // Rounded to a whole percentage: list 80 and sale 60 give 25.
    int pct = (int) Math.round((list - sale) * 100.0 / list);
    MultiModeCallback bc = new MultiModeCallback();
    bc.add(true, 0.3f, new LabelFieldPainter(ctx, 12));
    bc.add(true, 0.7f, new PercentLabelRenderer(ctx, pct));
    bc.layoutSegments(badgeIn, ctx.scale * 0.3f);
    } else {
    // Without a discount, a fixed word is shown in the badge instead of a percentage.
    drawCenteredText(ctx.cv, "عرض", badgeIn, ctx.scaleFont(6f), true, Color.WHITE);
    }
    // dashed cut line between badge and details
    Paint cut = createStrokePaint(ctx, 0.25f);
    cut.setPathEffect(new DashPathEffect(new float[]{0.8f * ctx.scale, 0.6f * ctx.scale}, 0));
    // The cut line sits 1 mm right of the badge, and the details start 1.2 mm past it.
    float cx = r.left + bw + pad;
    ctx.cv.drawLine(cx, r.top + 1.5f * ctx.scale, cx, r.bottom - 1.5f * ctx.scale, cut);
    RectF content = new RectF(cx + m, r.top + 1.4f * ctx.scale,
      r.right - rad, r.bottom - 1.4f * ctx.scale);
    String was = ctx.formatPriceWithCurrency(list), now = ctx.formatPriceWithCurrency(sale);
    boolean code = ctx.hasBarcode() || ctx.spec.showCode || !ctx.subtitle().isEmpty();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(ctx.spec.showName, 0.28f, new LabelFieldPainter(ctx, 13));
    cols.add(disc, 0.14f, new LabelDrawer(ctx, was, 4));
    // The current price row is always requested, and the old price row only when disc is true.
    cols.add(true, 0.34f, new LabelDrawer(ctx, now, 5));
    cols.add(code, 0.24f, new LabelFieldPainter(ctx, 14));
    cols.layoutSegments(content, ctx.scale * 0.4f);
  }

  /** round discount badge with name beside it, prices below */
  public static void drawDiscountBadge(LabelItemRenderer ctx, RectF r) {
    // head starts as the whole area and is only used once the discount branch has narrowed it.
    RectF head = r;
    double list = ctx.item.p1;
    double sale = ctx.hasPrice() ? ctx.selectedPrice() : list;
    boolean disc = ctx.spec.priceSel != 1 && list > sale + 0.0001 && list > 0;
    String was = ctx.formatPriceWithCurrency(list), now = ctx.formatPriceWithCurrency(sale);
    float g = ctx.scale;
    if (disc) {
      int pct = (int) Math.round((list - sale) * 100.0 / list);
      // The badge is a square at most 42 % of the height and 28 % of the width; a corner radius of
      // half its side makes it a circle.
      float bs = Math.min(r.height() * 0.42f, r.width() * 0.28f);
      RectF badge = new RectF(r.left, r.top, r.left + bs, r.top + bs);
      Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
      fill.setColor(Color.BLACK);
      ctx.cv.drawRoundRect(badge, bs / 2f, bs / 2f, fill);
      RectF in = insetRect(badge, bs * 0.16f);
      drawCenteredText(ctx.cv, "خصم", new RectF(in.left, in.top, in.right, in.top + in.height() * 0.40f), ctx.scaleFont(3f), true, Color.WHITE);
      drawCenteredText(ctx.cv, pct + "%", new RectF(in.left, in.top + in.height() * 0.40f, in.right, in.bottom), ctx.scaleFont(6f), true, Color.WHITE);
      // The name area sits right of the badge, 1 mm away, and is as tall as the badge.
      head = new RectF(badge.right + 1f * g, r.top, r.right, r.top + bs);
    }
    boolean code = ctx.hasBarcode() || ctx.spec.showCode || !ctx.subtitle().isEmpty();
    // Without a discount there is no head, and the rows use the whole area.
    float headH = disc ? head.height() : 0f;
    if (disc && ctx.spec.showName) {
      drawText(ctx.cv, ctx.nameText(), head, ctx.scaleFont(4f), true, 3, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
    }
    RectF content = new RectF(r.left, r.top + headH + (disc ? g * 0.6f : 0f), r.right, r.bottom);
    MultiModeCallback cols = new MultiModeCallback();
    // The name moves from the head into the rows only when there is no discount, so it is drawn
    // once either way.
    cols.add(!disc && ctx.spec.showName, 0.26f, new LabelDrawer2(ctx, 4));
    cols.add(disc, 0.18f, new LabelDrawer(ctx, was, 22));
    cols.add(true, 0.5f, new LabelDrawer(ctx, now, 23));
    cols.add(code, 0.3f, new LabelDrawer2(ctx, 5));
    cols.layoutSegments(content, g * 0.5f);
  }

  /** reserves the bottom strip for barcode and code; returns the area above it */
  public static RectF reserveBottomArea(LabelItemRenderer ctx, RectF r, int code) {
    // With neither barcode nor code text, r is returned unchanged and nothing is drawn.
    boolean bar = ctx.hasBarcode(), text = ctx.spec.showCode;
    if (!bar && !text) {
      return r;
    }
    // The strip is 24 % of the height when it holds a barcode and 13 % for text only; the returned
    // area ends 0.6 mm above it.
    float h = r.height() * (bar ? 0.24f : 0.13f);
    RectF bottom = new RectF(r.left, r.bottom - h, r.right, r.bottom);
    drawBottomCode(ctx, bottom, code);
    return new RectF(r.left, r.top, r.right, bottom.top - ctx.scale * 0.6f);
  }

  /** barcode and/or code text in the bottom strip */
  public static void drawBottomCode(LabelItemRenderer ctx, RectF bottom, int code) {
    // The code parameter is a colour, used for the code text.
    boolean bar = ctx.hasBarcode(), text = ctx.spec.showCode;
    if (bar && text) {
    // With both, the bars take 55 % of the width, 0.4 mm below the strip top, and the number
    // starts at 57 %; the text-only case uses the whole strip.
    RectF b = new RectF(bottom.left, bottom.top + ctx.scale * 0.4f,
    bottom.left + bottom.width() * 0.55f, bottom.bottom);
    drawBarcodeIfAny(ctx, b);
    String code2 = ctx.barcodeText();
    RectF t = new RectF(bottom.left + bottom.width() * 0.57f, bottom.top,
    bottom.right, bottom.bottom);
    drawCenteredText(ctx.cv, code2, t, ctx.scaleFont(2.6f), false, code);
    } else if (bar) {
    drawBarcodeIfAny(ctx, new RectF(bottom.left, bottom.top + ctx.scale * 0.4f,
    bottom.right, bottom.bottom));
    } else if (text) {
    drawCenteredText(ctx.cv, ctx.barcodeText(), bottom, ctx.scaleFont(2.6f), false, code);
    }
  }

  /** price with the currency suffix below it, when a price is shown */
  public static void drawNameAndCode(LabelItemRenderer ctx, RectF r, int code, float maxDigits) {
    // Draws nothing without a price; despite its name, it draws the selected price and the
    // currency suffix, both in the given colour.
    if (!ctx.hasPrice()) {
    return;
    }
    String cur = ctx.currencySuffix();
    if (cur.isEmpty()) {
    drawCenteredText(ctx.cv, LabelItemRenderer.formatPrice(ctx.selectedPrice()), r, ctx.scaleFont(maxDigits), true, code);
    return;
    }
    String price = LabelItemRenderer.formatPrice(ctx.selectedPrice());
    // The price gets the top 66 % and the currency the rest, at 45 % of the price's size cap.
    RectF top = new RectF(r.left, r.top, r.right, r.top + r.height() * 0.66f);
    drawCenteredText(ctx.cv, price, top, ctx.scaleFont(maxDigits), true, code);
    RectF bot = new RectF(r.left, r.top + r.height() * 0.66f, r.right, r.bottom);
    drawCenteredText(ctx.cv, cur, bot, ctx.scaleFont(maxDigits * 0.45f), true, code);
  }

  /** text with a strike-through line */
  public static void drawTextWithLine(LabelItemRenderer ctx, RectF r, String text) {
    // The strike line runs through the vertical middle of the text bounds that fitText returns,
    // and is skipped when nothing was drawn.
    RectF tr = drawCenteredText(ctx.cv, text, r, ctx.scaleFont(3.4f), false, Color.BLACK);
    if (tr == null) {
    return;
    }
    Paint p = new Paint();
    p.setColor(Color.BLACK);
    p.setStrokeWidth(Math.max(1f, ctx.scale * 0.3f));
    ctx.cv.drawLine(tr.left, tr.centerY(), tr.right, tr.centerY(), p);
  }

  /** horizontal dashed line from x0 to x1 at y */
  public static void drawDashedLine(LabelItemRenderer ctx, float x0, float y, float x1) {
    // 0.2 mm line with 0.8 mm dashes and 0.6 mm gaps.
    Paint p = createStrokePaint(ctx, 0.2f);
    p.setPathEffect(new DashPathEffect(new float[]{0.8f * ctx.scale, 0.6f * ctx.scale}, 0));
    ctx.cv.drawLine(x0, y, x1, y, p);
  }

  /* pre-printed paper: yellow half and white half */

  /** returns {yellow, paper} halves of the label in pixels */
  public static RectF[] preHalves(LabelSpec s, int nameAreaPx, int totalHpx) {
    // preRatio is a percentage, and in both splits the yellow part gets that share: 40 on a 400 px
    // wide label gives a 160 px yellow part.
    float frac = s.preRatio / 100f;
    RectF yellow, paper;
    // preSplit 1 splits top and bottom, and any other value splits left and right; preYellowFirst
    // puts the yellow part at the top or on the right.
    if (s.preSplit == 1) {
      // top/bottom split
      float yh = s.preYellowFirst ? totalHpx * frac : totalHpx * (1f - frac);
      // For top/bottom splits the cut is at yh; without yellow first it is at (1 - frac) of the
      // height, so the lower, yellow part still measures frac.
      RectF top = new RectF(0, 0, nameAreaPx, yh);
      RectF bot = new RectF(0, yh, nameAreaPx, totalHpx);
      yellow = s.preYellowFirst ? top : bot;
      paper = s.preYellowFirst ? bot : top;
    } else {
      // side by side; "first" is the right side
      float xw = s.preYellowFirst ? nameAreaPx * (1f - frac) : nameAreaPx * frac;
      // With yellow first, xw = (1 - frac) of the width, so the right, yellow part measures frac;
      // otherwise the left part does.
      RectF left = new RectF(0, 0, xw, totalHpx);
      RectF right = new RectF(xw, 0, nameAreaPx, totalHpx);
      yellow = s.preYellowFirst ? right : left;
      paper = s.preYellowFirst ? left : right;
    }
    return new RectF[]{yellow, paper};
  }

  /** shop and name on one half, price and code on the other */
  public static void drawPreprintedLabel(LabelItemRenderer ctx, int wPx, int hPx) {
    LabelSpec s = ctx.spec;
    RectF[] h = preHalves(s, wPx, hPx);
    // The full-size halves are used instead of the padded box, so the padding plus 0.6 mm is
    // applied here to each half.
    float inset = (s.padMm + 0.6f) * ctx.scale;
    // preNameOnYellow puts shop and name on the yellow half and price and code on the plain half,
    // or the reverse.
    RectF yBox = insetRect(s.preNameOnYellow ? h[0] : h[1], inset);
    RectF pBox = insetRect(s.preNameOnYellow ? h[1] : h[0], inset);
    String shop = ctx.shopName();
    String sub = ctx.subtitle();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(!shop.isEmpty(), 0.14f, new LabelPainter(ctx, shop, 27));
    cols.add(s.showName, 0.62f, new LabelFieldPainter(ctx, 8));
    cols.add(!sub.isEmpty(), 0.24f, new LabelPainter(ctx, sub, 28));
    cols.layoutSegments(yBox, ctx.scale * 0.4f);
    boolean bar = ctx.hasBarcode();
    String code = s.showCode ? ctx.barcodeText() : "";
    String cur = ctx.currencySuffix();
    MultiModeCallback cols2 = new MultiModeCallback();
    // The currency row needs both a price and a non-empty suffix.
    cols2.add(ctx.hasPrice(), 0.48f, new LabelFieldPainter(ctx, 9));
    cols2.add(ctx.hasPrice() && !cur.isEmpty(), 0.18f, new LabelPainter(ctx, cur, 29));
    cols2.add(bar, 0.22f, new LabelFieldPainter(ctx, 10));
    cols2.add( !code.isEmpty(), 0.12f, new LabelDrawer(ctx, code, 0));
    cols2.layoutSegments(pBox, ctx.scale * 0.4f);
  }

  /** table of price, unit, expiry and code rows under shop and name */
  public static void drawDetailsTable(LabelItemRenderer ctx, RectF r, boolean isShelf) {
    // Each row holds a label, a value and a marker; "1" marks the price row, which gets weight
    // 0.20 instead of 0.11.
    ArrayList<String[]> rows = new ArrayList<>();
    if (ctx.hasPrice()) {
      rows.add(new String[]{"السعر", ctx.priceText(), "1"});
    }
    // Unit and expiry rows appear only when their text is non-empty.
    String unit = ctx.unitText();
    if (!unit.isEmpty()) {
      rows.add(new String[]{"الوحدة", unit, ""});
    }
    String exp = ctx.expiryText();
    if (!exp.isEmpty()) {
      // A fixed prefix word plus space is removed from the expiry text, because the row label
      // already names it.
      rows.add(new String[]{"الانتهاء", exp.replace("انتهاء ", ""), ""});
    }
    // The code is listed as a table row only when code text is on and no barcode is drawn; with a
    // barcode it goes under the bars instead.
    if (ctx.spec.showCode && !ctx.hasBarcode()) {
      rows.add(new String[]{"الرمز", ctx.barcodeText(), ""});
    }
    // The base font is 4.0 for shelf labels and 2.6 for stickers, and the shop, name and row
    // drawers all receive it.
    float base = isShelf ? 4.0f : 2.6f;
    String shop = ctx.shopName();
    MultiModeCallback cols = new MultiModeCallback();
    cols.add(!shop.isEmpty(), 0.10f, new TextLabelDrawer(ctx, shop, base));
    cols.add(ctx.spec.showName, 0.20f, new LabelDrawCallback(ctx, base, 0));
    cols.add(true, 0.03f, new LabelFieldDrawer(ctx, 1));
    for (String[] row : rows) {
      boolean price = "1".equals(row[2]);
      cols.add(true, price ? 0.20f : 0.11f, new LabelDividerRenderer(ctx, row, price, base));
    }
    // The barcode brings a 0.03-weight segment of its own before the 0.22-weight barcode row.
    cols.add(ctx.hasBarcode(), 0.03f, new LabelFieldDrawer(ctx, 2));
    cols.add(ctx.hasBarcode(), 0.22f, new LabelFieldDrawer(ctx, 3));
    cols.add(ctx.hasBarcode() && ctx.spec.showCode, 0.09f,
    new LabelDrawCallback(ctx, base, 1));
    // All segments, from shop to code, are laid out in one pass with 0.25 mm spacing.
    cols.layoutSegments(r, ctx.scale * 0.25f);
  }

}

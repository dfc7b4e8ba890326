package com.weltario.kalinba.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.kalinba.R;
import com.weltario.kalinba.act.practice.MidiParser;
import com.weltario.kalinba.bean.Score;
import com.weltario.kalinba.lib.views.JianpuNotationView;
import com.weltario.kalinba.lib.views.StaffNotationView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 看谱图 / 简谱图长图生成助手：
 * <ol>
 *   <li>把 MIDI 字节流解析成 {@link MidiParser.MidiNote} 列表</li>
 *   <li>把解析出的音符交给 {@link StaffNotationView#setMidiNotes(List)} 或
 *       {@link JianpuNotationView#setMidiNotes(List)}，触发绘制</li>
 *   <li>调用对应视图的 {@code renderAllRowsBitmap(...)} 获得完整谱表位图</li>
 *   <li>上方添加“曲谱名 + 底部品牌信息” 拼成最终海报</li>
 * </ol>
 *
 * <p>MIDI 解析在后台线程执行，海报绘制与回调在主线程。异常都会被捕获并通过回调返回，
 * 不会导致应用崩溃。</p>
 */
public final class ScoreStaffPosterHelper {

    public static final int TYPE_STAFF = 0;
    public static final int TYPE_JIANPU = 1;

    /** 海报宽度（像素）。 */
    private static final int EXPORT_WIDTH_PX = 1080;
    /**
     * 海报的最大高度（像素）。超过此值时按比例缩小谱表。
     */
    private static final int MAX_SLICE_HEIGHT = 7800;
    private static final int PADDING = 48;
    private static final int TITLE_HEIGHT = 56;
    private static final int BRAND_HEIGHT = 220;
    /** logo 与文字之间的间距 */
    private static final int BRAND_LOGO_GAP = 28;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onSuccess(File file);
        void onError(String message);
    }

    private ScoreStaffPosterHelper() {
    }

    /**
     * 异步生成海报文件。
     *
     * @param context  上下文
     * @param score    曲谱
     * @param type     {@link #TYPE_STAFF} 看谱图 / {@link #TYPE_JIANPU} 简谱图
     * @param callback 回调
     */
    public static void createPosterAsync(@NonNull Context context,
                                         @NonNull Score score,
                                         int type,
                                         @Nullable Callback callback) {
        if (context == null || score == null) {
            if (callback != null) callback.onError("invalid");
            return;
        }
        Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            try {
                if (score.getNotes() == null || score.getNotes().isEmpty()) {
                    throw new IllegalStateException(appContext.getString(R.string.share_score_btn));
                }
                ScoreManager sm = ScoreManager.getInstance(appContext);
                byte[] midiBytes = sm.exportToMidiBytes(score);
                List<MidiParser.MidiNote> notes =
                        MidiParser.parseMidi(new ByteArrayInputStream(midiBytes));
                if (notes == null || notes.isEmpty()) {
                    throw new IllegalStateException(appContext.getString(R.string.share_midi_failed));
                }

                MAIN.post(() -> {
                    try {
                        File result = composePosterFile(appContext, score, notes, type);
                        if (callback != null) {
                            if (result != null && result.exists()) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(appContext.getString(R.string.share_midi_failed));
                            }
                        }
                    } catch (Exception renderErr) {
                        if (callback != null) {
                            String msg = renderErr.getMessage() != null
                                    ? renderErr.getMessage()
                                    : appContext.getString(R.string.share_midi_failed);
                            callback.onError(msg);
                        }
                    }
                });
            } catch (Exception e) {
                MAIN.post(() -> reportPosterError(callback, e, appContext));
            }
        });
    }

    private static void reportPosterError(@Nullable Callback callback,
                                          Exception e,
                                          Context appContext) {
        if (callback != null) {
            String msg = e.getMessage() != null
                    ? e.getMessage()
                    : appContext.getString(R.string.share_midi_failed);
            callback.onError(msg);
        }
    }

    /**
     * 把 [MidiNote] 列表交给指定类型的视图渲染为位图，再拼成带标题/品牌的完整海报。
     */
    private static File composePosterFile(@NonNull Context context,
                                          @NonNull Score score,
                                          @NonNull List<MidiParser.MidiNote> notes,
                                          int type) throws Exception {
        Bitmap notation;
        if (type == TYPE_JIANPU) {
            JianpuNotationView view = new JianpuNotationView(context);
            view.setMidiNotes(notes);
            notation = view.renderAllRowsBitmap(1200);
        } else {
            StaffNotationView view = new StaffNotationView(context);
            view.setMidiNotes(notes);
            notation = view.renderAllRowsBitmap(1200);
        }
        if (notation == null) {
            throw new IllegalStateException(context.getString(R.string.share_midi_failed));
        }

        String title = score.getName() != null
                ? score.getName()
                : context.getString(2131821327);
        String headline = context.getString(R.string.share_poster_headline);

        int contentWidth = EXPORT_WIDTH_PX - PADDING * 2;
        float scale = contentWidth * 1.0f / notation.getWidth();
        int scaledH = Math.round(notation.getHeight() * scale);

        Paint paintTitle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTitle.setColor(Color.parseColor("#1A1A1A"));
        paintTitle.setTextSize(52f);
        paintTitle.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paintTitle.setTextAlign(Paint.Align.CENTER);

        Paint paintBrand = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBrand.setColor(Color.parseColor("#1A1A1A"));
        paintBrand.setTextSize(38f);
        paintBrand.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paintBrand.setTextAlign(Paint.Align.LEFT);

        Paint paintHint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintHint.setColor(Color.parseColor("#666666"));
        paintHint.setTextSize(22f);
        paintHint.setTextAlign(Paint.Align.LEFT);

        int headerH = 70 + TITLE_HEIGHT + 24;
        int innerH = headerH + scaledH + PADDING + 276 + PADDING;

        // 超过最大高度时按比例缩小谱表，使整张海报不超过 MAX_SLICE_HEIGHT
        if (innerH > MAX_SLICE_HEIGHT && scaledH > 0) {
            float shrink = (MAX_SLICE_HEIGHT - (headerH + PADDING + 276 + PADDING)) * 1.0f / scaledH;
            if (shrink > 0f && shrink < 1f) {
                scaledH = Math.round(notation.getHeight() * (scale * shrink));
                innerH = headerH + scaledH + PADDING + 276 + PADDING;
            }
        }

        Bitmap poster = Bitmap.createBitmap(EXPORT_WIDTH_PX,
                Math.min(Math.max(innerH, 1), MAX_SLICE_HEIGHT), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawColor(Color.parseColor("#FFFBF5"));

        // ===== 顶部标题 =====
        canvas.drawText(title, EXPORT_WIDTH_PX / 2f, PADDING + TITLE_HEIGHT, paintTitle);

        // ===== 中间谱表内容 =====
        Rect srcRect = new Rect(0, 0, notation.getWidth(), notation.getHeight());
        float notationTop = TITLE_HEIGHT + 70f + 24f;
        RectF dstRect = new RectF(PADDING, notationTop, EXPORT_WIDTH_PX - PADDING, scaledH + notationTop);
        canvas.drawBitmap(notation, srcRect, dstRect, null);
        notation.recycle();

        // ===== 底部品牌信息 =====
        float brandY = dstRect.bottom + 40f;
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_foreground);
        if (logo == null) {
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo_simple);
        }
        if (logo != null) {
            Paint brandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            brandPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(new RectF(PADDING - 10, brandY - 10, PADDING + BRAND_HEIGHT + 10, brandY + BRAND_HEIGHT + 10),
                    24f, 24f, brandPaint);
            RectF dst = new RectF(PADDING, brandY, PADDING + BRAND_HEIGHT, brandY + BRAND_HEIGHT);
            canvas.drawBitmap(logo, null, dst, null);
            if (!logo.isRecycled()) {
                logo.recycle();
            }

            float tx = dst.right + BRAND_LOGO_GAP;
            float ty = dst.centerY() - 18f;
            canvas.drawText(headline, tx, ty, paintBrand);
            String hint = context.getString(R.string.share_poster_hint);
            float hintY = ty + 36f;
            drawMultiline(canvas, hint, tx, hintY, paintHint, EXPORT_WIDTH_PX - PADDING - tx);
        } else {
            canvas.drawText(headline, PADDING, brandY + 40f, paintBrand);
        }

        // ===== 保存到磁盘 =====
        File cache = new File(context.getExternalCacheDir(), "share_poster");
        if (!cache.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cache.mkdirs();
        }
        String baseName = "staff_";
        String safeTitle = title.replaceAll("", "_");
        if (safeTitle.length() > 40) {
            safeTitle = safeTitle.substring(0, 40);
        }
        if (type == TYPE_JIANPU) {
            baseName = "";
        }

        File out = new File(cache,
                baseName + safeTitle + ""
                        + System.currentTimeMillis() + ".png");
        FileOutputStream fos = new FileOutputStream(out);
        poster.compress(Bitmap.CompressFormat.PNG, 92, fos);
        fos.flush();
        fos.close();
        poster.recycle();
        return out;
    }

    /** 在 Canvas 上分行绘制多行文本（按 maxWidth 自动换行）。 */
    private static void drawMultiline(@NonNull Canvas canvas,
                                      @NonNull String text,
                                      float x, float y,
                                      @NonNull Paint paint,
                                      float maxWidth) {
        if (text == null) return;
        String[] rows = text.split("\n");
        float lineHeight = paint.getTextSize() + 8f;
        for (String row : rows) {
            if (paint.measureText(row) <= maxWidth) {
                canvas.drawText(row, x, y, paint);
                y += lineHeight;
                continue;
            }
            // 逐字符换行兜底（中文/无空格文本）
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < row.length(); i++) {
                sb.append(row.charAt(i));
                if (paint.measureText(sb.toString()) > maxWidth) {
                    canvas.drawText(sb.substring(0, sb.length() - 1), x, y, paint);
                    y += lineHeight;
                    sb.setLength(0);
                    sb.append(row.charAt(i));
                }
            }
            if (sb.length() > 0) {
                canvas.drawText(sb.toString(), x, y, paint);
                y += lineHeight;
            }
        }
    }

    /** 异步生成海报，完成后通过系统分享 Sheet 分享。 */
    public static void sharePoster(@NonNull Context context, @NonNull Score score) {
        sharePoster(context, score, TYPE_STAFF);
    }

    /**
     * 分享带标题和品牌信息的长图（看谱图或简谱图，由 type 决定）。
     *
     * @param type {@link #TYPE_STAFF} 或 {@link #TYPE_JIANPU}
     */
    public static void sharePoster(@NonNull Context context,
                                   @NonNull Score score,
                                   int type) {
        if (context == null || score == null) {
            return;
        }
        Toast.makeText(context, R.string.share_poster_loading, Toast.LENGTH_SHORT).show();

        createPosterAsync(context, score, type, new Callback() {
            @Override
            public void onSuccess(File file) {
                ShareFileUtils.shareImage(context, file);
            }

            @Override
            public void onError(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Draws a template made of a background, foreground stickers and up to two extra overlay bitmaps,
 * blending each layer with a PorterDuff mode. One-finger drags and two-finger pinches move, scale
 * and rotate the matrix chosen by activeIndex. onDraw takes layer settings from data and pixels
 * from the shared bitmapCache, then draws a frame with two corner handles around selectedBitmap;
 * onTouch hit-tests the rectangles that the last draw left. Each gesture restores its matrix from
 * the savedMatrices snapshot and reapplies the whole change since the gesture began. The first
 * touch clears initialState, after which unlocked foregrounds follow matrix 0 instead of their
 * stored matrix.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.view.MotionEvent;
import android.view.View;

import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.editphoto.MainActivity;
import com.landeren.photo.model.Background;
import com.landeren.photo.model.Data;
import com.landeren.photo.model.Foreground;
import com.story.storymaker.R;

import app.util.AppUtils;

import edit.EditRequest;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

import widget.HandleSprite;

import listener.EditorHost;

import helper.ActivityStateHelper;

/**
 * Acts as its own touch listener; both editorHost and appContext are cast to MainActivity, so any
 * other host type causes a ClassCastException.
 */
public final class StickerView extends View implements View.OnTouchListener {
    /**
     * Maps foreground and background names to bitmaps; it is the caller's own map, so writes made
     * by replaceUserBitmap are visible to whoever passed it in.
     */
    public final HashMap<String, Bitmap> bitmapCache;
    public final Data data;
    /**
     * 0 idle, 1 one-finger drag, 2 two-finger pinch; down sets 1, a second pointer down can set 2,
     * pointer up sets 0, and a final up leaves it unchanged.
     */
    public int touchMode;
    public final PointF lastTouchPoint;
    public final Matrix tempMatrix;
    public final Paint stickerPaint;
    /**
     * Key 0 is the matrix shared by unlocked foregrounds and the framed bitmap, keys 1 and 2 place
     * the two overlays, and setIsForUserImageSelected can add other keys; onTouch transforms the
     * entry at activeIndex.
     */
    public final HashMap<Integer, Matrix> imageMatrices;
    /**
     * Snapshot of each matrix taken when a drag or pinch starts; every move rebuilds from it, so
     * changes do not compound.
     */
    public final HashMap<Integer, Matrix> savedMatrices;
    public final Paint borderPaint;
    public EditorHost editorHost;
    /**
     * The bitmap the frame and handles are drawn around, picked during onDraw and used as the
     * source when the top-right handle is tapped.
     */
    public Bitmap selectedBitmap;
    public final Paint controlPaint;
    /**
     * Hit areas around the top-right and top-left handles, recomputed by each onDraw that shows
     * controls; a tap in the first mirrors the image, a tap in the second opens editing.
     */
    public final Rect flipRect;
    public final Rect editRect;
    public final HandleSprite scaleHandle;
    public final HandleSprite rotateHandle;
    public final PointF midPoint;
    /**
     * Finger spacing when the second pointer went down, used as the divisor for pinch scale.
     */
    public float oldDistance;
    /**
     * Angle between the two pointers at pointer down, in degrees; rotation is measured from it.
     */
    public float oldRotation;
    /**
     * Set on pointer down and cleared on down and pointer up; rotation runs only while it is
     * non-null.
     */
    public float[] pointerCoords;
    /**
     * While true, onDraw reloads matrix 0 from each unlocked foreground's stored values; the first
     * touch clears it, so later gestures are not overwritten.
     */
    public boolean initialState;
    public boolean showControls;
    public int activeIndex;
    public Context appContext;
    public final Paint secondOverlayPaint;
    public final Paint firstOverlayPaint;
    public Bitmap secondOverlayBitmap;
    /**
     * A percent from 0 to 100, scaled to a 0–255 paint alpha in onDraw.
     */
    public int secondOverlayAlpha;
    public Bitmap firstOverlayBitmap;
    public int firstOverlayAlpha;
    public PorterDuffXfermode secondOverlayMode;
    public android.graphics.PorterDuffXfermode firstOverlayMode;
    /**
     * Handle sizes are read once and halved with integer division to size the hit rectangles.
     */
    public final int scaleHandleWidth;
    public final int scaleHandleHeight;
    public final int rotateHandleWidth;
    public final int rotateHandleHeight;

    public StickerView(Context context, HashMap<String, Bitmap> bitmaps, Data data, EditorHost host) {
        super(context);
        oldDistance = 1.0F;
        oldRotation = 0.0F;
        initialState = true;
        showControls = true;
        activeIndex = 0;
        this.imageMatrices = new HashMap();
        this.savedMatrices = new HashMap();
        this.tempMatrix = new Matrix();
        this.touchMode = 0;
        this.lastTouchPoint = new PointF();
        this.midPoint = new PointF();
        this.pointerCoords = null;
        // Requests a software layer (type 1), so the PorterDuff blends in onDraw composite within
        // this view's own layer.
        this.setLayerType(1, (Paint) null);
        this.appContext = context;
        this.editorHost = host;
        this.bitmapCache = bitmaps;
        this.data = data;
        // Matrix 0 exists from the start because onDraw and onTouch read it directly; keys 1 and 2
        // are created by the overlay setters.
        this.imageMatrices.put(0, new Matrix());
        this.savedMatrices.put(0, new Matrix());
        this.stickerPaint = new Paint();
        this.borderPaint = new Paint();
        this.secondOverlayPaint = new Paint();
        this.firstOverlayPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStrokeWidth(2.0F);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(this.getResources().getColor(R.color.yellow_trans));
        this.controlPaint = new Paint();
        this.controlPaint.setAntiAlias(true);
        this.controlPaint.setFilterBitmap(true);
        this.controlPaint.setDither(true);
        this.controlPaint.setStrokeWidth(2.0F);
        this.controlPaint.setColor(this.getResources().getColor(R.color.white));
        this.scaleHandle = new HandleSprite(ContextCompat.getDrawable(this.getContext(), 2131230974));
        this.rotateHandle = new HandleSprite(ContextCompat.getDrawable(this.getContext(), 2131230940));
        this.flipRect = new Rect();
        this.editRect = new Rect();
        this.scaleHandleWidth = this.scaleHandle.getWidth();
        this.scaleHandleHeight = this.scaleHandle.getHeight();
        this.rotateHandleWidth = this.rotateHandle.getWidth();
        this.rotateHandleHeight = this.rotateHandle.getHeight();
        // Registering itself routes every touch to onTouch, which returns true so the rest of the
        // gesture keeps arriving.
        this.setOnTouchListener(this);
    }

    /**
     * Compares the bitmap with the template's width horizontally and its height vertically. A null
     * bitmap gives the identity matrix.
     */
    public static Matrix fitToScreenMatrix(Bitmap bitmap) {
        // Example with a 1080x1920 template: a 540x960 image gives both ratios 2 and is shorter
        // than the template, so it is scaled by 2 with offsets (0,0); a 2000x3000 image is larger
        // both ways, so it stays unscaled and shifts by (-460,-540), which centres and crops it.
        Matrix matrix = new Matrix();
        int offsetX = 0;
        int offsetY = 0;
        if (bitmap != null) {
            float imageWidth = bitmap.getWidth();
            float imageHeight = bitmap.getHeight();
            float widthRatio = (float) LandeRenApplication.instance.templateWidth / imageWidth;
            float heightRatio = (float) LandeRenApplication.instance.templateHeight / imageHeight;
            // The larger ratio is the one that makes the image cover the template in both
            // directions.
            float minimumRatio = Math.max(widthRatio, heightRatio);
            // Larger in both dimensions: no scaling, only a negative offset to centre it.
            if (imageWidth > (float) LandeRenApplication.instance.templateWidth && imageHeight > (float) LandeRenApplication.instance.templateHeight) {
                offsetX = (int) (((float) LandeRenApplication.instance.templateWidth - imageWidth) / 2.0F);
                offsetY = (int) (((float) LandeRenApplication.instance.templateHeight - imageHeight) / 2.0F);
            } else if (LandeRenApplication.instance.templateHeight > imageHeight) {
                matrix.postScale(minimumRatio, minimumRatio);
                offsetX = (int) (((float) LandeRenApplication.instance.templateWidth - imageWidth * minimumRatio) / 2.0F);
                offsetY = (int) (((float) LandeRenApplication.instance.templateHeight - imageHeight * minimumRatio) / 2.0F);
            } else if (LandeRenApplication.instance.templateWidth > imageWidth) {
                matrix.postScale(minimumRatio, minimumRatio);
                offsetX = (int) (((float) LandeRenApplication.instance.templateWidth - imageWidth * minimumRatio) / 2.0F);
                offsetY = (int) (((float) LandeRenApplication.instance.templateHeight - imageHeight * minimumRatio) / 2.0F);
            }

            // Offsets were truncated to whole pixels before this translation.
            matrix.postTranslate((float) offsetX, (float) offsetY);
        }

        return matrix;
    }

    /**
     * Cache bitmap of the first foreground with sticker type 0, or null if there is no such
     * foreground or its name is not cached.
     */
    private Bitmap getUserBitmap() {
        for (int i = 0; i < this.data.getForeground().size(); ++i) {
            Foreground fg = (Foreground) this.data.getForeground().get(i);
            if (fg.getSticker_type() == 0) {
                return (Bitmap) this.bitmapCache.get(fg.getName());
            }
        }

        return null;
    }

    /**
     * Alpha is a 0–100 percent and mode is the blend for this overlay; a null bitmap gets an
     * identity matrix, and onDraw then skips the overlay.
     */
    public final void setFirstOverlay(Bitmap bitmap, int alpha, PorterDuffXfermode mode) {
        // Re-fitting discards any earlier drag of this overlay, and its snapshot is reset to
        // match.
        this.imageMatrices.put(1, fitToScreenMatrix(bitmap));
        this.savedMatrices.put(1, new Matrix());
        this.firstOverlayBitmap = bitmap;
        this.firstOverlayAlpha = alpha;
        this.firstOverlayMode = mode;
        this.invalidate();
    }

    /**
     * Same as setFirstOverlay but for matrix key 2; this overlay is drawn after the first one.
     */
    public final void setSecondOverlay(Bitmap bitmap, int alpha, PorterDuffXfermode mode) {
        this.imageMatrices.put(2, fitToScreenMatrix(bitmap));
        this.savedMatrices.put(2, new Matrix());
        this.secondOverlayBitmap = bitmap;
        this.secondOverlayAlpha = alpha;
        this.secondOverlayMode = mode;
        this.invalidate();
    }

    /**
     * Places a handle sprite so its centre sits on the given point, turned by the given angle.
     */
    public final void placeHandle(HandleSprite sprite, float centerX, float centerY, float rotationAngle) {
        sprite.centerX = centerX;
        sprite.centerY = centerY;
        sprite.matrix.reset();
        // Rotation is about the sprite's own centre, and the translation then moves that centre to
        // the target; a 40x40 sprite aimed at (210,20) rotates about (20,20) and is translated by
        // (190,0).
        sprite.matrix.postRotate(rotationAngle, (float) (sprite.getWidth() / 2), (float) (sprite.getHeight() / 2));
        sprite.matrix.postTranslate(centerX - (float) (sprite.getWidth() / 2), centerY - (float) (sprite.getHeight() / 2));
    }

    public final boolean isTouchInside(MotionEvent event, Rect rect) {
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;
        // Only the first pointer is tested, and all four edges count as inside.
        return event.getX(0) >= (float) left && event.getX(0) <= (float) right && event.getY(0) >= (float) top && event.getY(0) <= (float) bottom;
    }

    /**
     * Degrees of the line from pointer 1 to pointer 0, taken from atan2, so between -180 and 180;
     * the event must carry two pointers.
     */
    public final float angleBetween(MotionEvent event) {
        double deltaX = (double) (event.getX(0) - event.getX(1));
        double deltaY = (double) (event.getY(0) - event.getY(1));
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Straight-line distance between the first two pointers, e.g. 300 for pointers at (0,0) and
     * (180,240).
     */
    public final float distanceBetween(MotionEvent event) {
        float deltaX = event.getX(0) - event.getX(1);
        float deltaY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * Null when data has no background or when its name is missing from the cache.
     */
    public Bitmap getBackgroundBitmap() {
        return this.data.getBackground() != null ? (Bitmap) this.bitmapCache.get(this.data.getBackground().getName()) : null;
    }

    /**
     * Only the first sticker-type-0 foreground is replaced. The cache map is the one passed to the
     * constructor, and the owner's userBitmap becomes the new bitmap too, so its tools start from
     * the photo as shown. With no match, nothing is redrawn.
     */
    public final void replaceUserBitmap(Bitmap newBitmap) {
        for (int i = 0; i < this.data.getForeground().size(); ++i) {
            Foreground fg = (Foreground) this.data.getForeground().get(i);
            if (fg.getSticker_type() == 0) {
                this.bitmapCache.put(fg.getName(), newBitmap);
                ((MainActivity) this.editorHost).userBitmap = newBitmap;
                this.invalidate();
                break;
            }
        }

    }

    /**
     * Paint order is background, then foregrounds (split around a merged background layer when the
     * background type is 1), then the two overlays, then the frame and handles; foregrounds
     * without an overlay are not drawn for either background type.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        Background background = this.data.getBackground();
        Foreground fg;
        // Type 0: the background goes first, unscaled at the origin, and each foreground with an
        // overlay is painted over it in list order.
        if (background.getType() == 0) {
            if ((Bitmap) this.bitmapCache.get(background.getName()) != null) {
                canvas.drawBitmap((Bitmap) this.bitmapCache.get(background.getName()), 0.0F, 0.0F, (Paint) null);
            }

            for (int i = 0; i < this.data.getForeground().size(); ++i) {
                fg = (Foreground) this.data.getForeground().get(i);
                if (fg.getOverlay() != null) {
                    // The overlay type picks the blend mode and the process percent becomes alpha,
                    // e.g. 40 gives 0.4 × 255 = 102.
                    this.stickerPaint.setXfermode((Xfermode) AppUtils.getXfermodes().get(fg.getOverlay().getType()));
                    this.stickerPaint.setAlpha(Math.round((float) fg.getOverlay().getProcess() / 100.0F * 255.0F));
                    // Lock 0 foregrounds are movable and all share matrix 0; lock 1 foregrounds
                    // use their own stored matrix through tempMatrix; other lock values are not
                    // drawn.
                    if (fg.getLock() == 0) {
                        if (this.initialState) {
                            // Happens only before the first touch; after that, matrix 0 keeps the
                            // user's gesture instead of the stored values.
                            this.imageMatrices.get(0).setValues(fg.getMatrix());
                        }

                        if ((Bitmap) this.bitmapCache.get(fg.getName()) != null) {
                            // In this branch, selectedBitmap ends up as the last cached unlocked
                            // foreground that was drawn.
                            this.selectedBitmap = (Bitmap) this.bitmapCache.get(fg.getName());
                            canvas.drawBitmap((Bitmap) this.bitmapCache.get(fg.getName()), (Matrix) this.imageMatrices.get(0), this.stickerPaint);
                        }
                    } else if (fg.getLock() == 1) {
                        this.tempMatrix.setValues(fg.getMatrix());
                        if ((Bitmap) this.bitmapCache.get(fg.getName()) != null) {
                            canvas.drawBitmap((Bitmap) this.bitmapCache.get(fg.getName()), this.tempMatrix, this.stickerPaint);
                        }
                    }
                }
            }
        } else if (background.getType() == 1) {
            // Type 1: sticker types 0 and 2 are drawn first, then a merged layer of the user image
            // and the background, then sticker type 1 on top.
            for (int i = 0; i < this.data.getForeground().size(); ++i) {
                fg = (Foreground) this.data.getForeground().get(i);
                // Reset for each foreground so the previous one's blend does not carry over.
                this.stickerPaint.setXfermode((Xfermode) null);
                this.stickerPaint.setAlpha(255);
                if (fg.getOverlay() != null) {
                    this.stickerPaint.setXfermode((Xfermode) AppUtils.getXfermodes().get(fg.getOverlay().getType()));
                    this.stickerPaint.setAlpha(Math.round((float) fg.getOverlay().getProcess() / 100.0F * 255.0F));
                    if (fg.getSticker_type() == 0) {
                        // Taken from the sticker-type-0 foreground whatever its lock and whether
                        // it is cached, so it can become null.
                        this.selectedBitmap = (Bitmap) this.bitmapCache.get(fg.getName());
                        if (fg.getLock() == 0) {
                            if (this.initialState) {
                                this.imageMatrices.get(0).setValues(fg.getMatrix());
                            }

                            if ((Bitmap) this.bitmapCache.get(fg.getName()) != null) {
                                canvas.drawBitmap((Bitmap) this.bitmapCache.get(fg.getName()), (Matrix) this.imageMatrices.get(0), this.stickerPaint);
                            }
                        } else if (fg.getLock() == 1) {
                            this.tempMatrix.setValues(fg.getMatrix());
                            if ((Bitmap) this.bitmapCache.get(fg.getName()) != null) {
                                canvas.drawBitmap((Bitmap) this.bitmapCache.get(fg.getName()), this.tempMatrix, this.stickerPaint);
                            }
                        }
                    } else if (fg.getSticker_type() == 2) {
                        if (fg.getLock() == 0) {
                            if (this.initialState) {
                                this.imageMatrices.get(0).setValues(fg.getMatrix());
                            }

                            if ((Bitmap) this.bitmapCache.get(fg.getName()) != null) {
                                canvas.drawBitmap((Bitmap) this.bitmapCache.get(fg.getName()), (Matrix) this.imageMatrices.get(0), this.stickerPaint);
                            }
                        } else if (fg.getLock() == 1) {
                            this.tempMatrix.setValues(fg.getMatrix());
                            if ((Bitmap) this.bitmapCache.get(fg.getName()) != null) {
                                canvas.drawBitmap((Bitmap) this.bitmapCache.get(fg.getName()), this.tempMatrix, this.stickerPaint);
                            }
                        }
                    }
                }
            }

            // The background is blended onto the user image in an offscreen bitmap
            Bitmap mergedBitmap = Bitmap.createBitmap(this.bitmapCache.get(background.getName()).getWidth(), this.bitmapCache.get(background.getName()).getHeight(), Bitmap.Config.ARGB_8888);
            // Needs the background bitmap cached and a background overlay. Without a
            // selectedBitmap only the background is drawn. A new bitmap is allocated on every draw.
            Canvas mergedCanvas = new Canvas(mergedBitmap);
            // Colour 0 clears the offscreen bitmap to transparent, so the background blends only
            // with the user image.
            mergedCanvas.drawColor(0);
            // The user image is drawn with matrix 0 first, so it is the destination that the
            // background's blend mode acts on.
            if (this.selectedBitmap != null) {
                mergedCanvas.drawBitmap(this.selectedBitmap, this.imageMatrices.get(0), (Paint) null);
            }
            // The background's own overlay type and percent control how it blends onto the user
            // image.
            this.stickerPaint.setXfermode((Xfermode) AppUtils.getXfermodes().get(background.getOverlay().getType()));
            this.stickerPaint.setAlpha(Math.round((float) background.getOverlay().getProcess() / 100.0F * 255.0F));
            if ((Bitmap) this.bitmapCache.get(background.getName()) != null) {
                mergedCanvas.drawBitmap((Bitmap) this.bitmapCache.get(background.getName()), 0.0F, 0.0F, this.stickerPaint);
            }

            // The merged layer is placed unscaled at the origin, over whatever the first loop
            // drew.
            canvas.drawBitmap(mergedBitmap, 0.0F, 0.0F, (Paint) null);

            // Sticker type 1 foregrounds go last, above the merged layer.
            for (int i = 0; i < this.data.getForeground().size(); ++i) {
                fg = (Foreground) this.data.getForeground().get(i);
                if (fg.getSticker_type() == 1 && fg.getOverlay() != null) {
                    this.stickerPaint.setXfermode((Xfermode) AppUtils.getXfermodes().get(fg.getOverlay().getType()));
                    this.stickerPaint.setAlpha(Math.round((float) fg.getOverlay().getProcess() / 100.0F * 255.0F));
                    if (fg.getLock() == 0) {
                        if (this.initialState) {
                            this.imageMatrices.get(0).setValues(fg.getMatrix());
                        }

                        if ((Bitmap) this.bitmapCache.get(fg.getName()) != null) {
                            canvas.drawBitmap((Bitmap) this.bitmapCache.get(fg.getName()), (Matrix) this.imageMatrices.get(0), this.stickerPaint);
                        }
                    } else if (fg.getLock() == 1) {
                        this.tempMatrix.setValues(fg.getMatrix());
                        if ((Bitmap) this.bitmapCache.get(fg.getName()) != null) {
                            canvas.drawBitmap((Bitmap) this.bitmapCache.get(fg.getName()), this.tempMatrix, this.stickerPaint);
                        }
                    }
                }
            }
        }

        // Overlays draw after all foregrounds using matrices 1 and 2 as the setters fitted them;
        // alpha 50 becomes round(127.5) = 128.
        if (this.firstOverlayBitmap != null) {
            this.firstOverlayPaint.setXfermode(this.firstOverlayMode);
            this.firstOverlayPaint.setAlpha(Math.round((float) this.firstOverlayAlpha / 100.0F * 255.0F));
            canvas.drawBitmap(this.firstOverlayBitmap, this.imageMatrices.get(1), this.firstOverlayPaint);
        }

        if (this.secondOverlayBitmap != null) {
            this.secondOverlayPaint.setXfermode(this.secondOverlayMode);
            this.secondOverlayPaint.setAlpha(Math.round((float) this.secondOverlayAlpha / 100.0F * 255.0F));
            canvas.drawBitmap(this.secondOverlayBitmap, this.imageMatrices.get(2), this.secondOverlayPaint);
        }

        Bitmap bitmap;
        // Controls need both a selectedBitmap and showControls; every touch sets showControls back
        // to true.
        if ((bitmap = this.selectedBitmap) != null && this.showControls) {
            // Map the bitmap's corners through its matrix to draw the frame and handles
            Matrix matrix = this.imageMatrices.get(0);
            // The affine mapping is done by hand: values 0–2 and 3–5 are the first two matrix
            // rows, so point (x,y) maps to (v0·x + v1·y + v2, v3·x + v4·y + v5); with scale 2 and
            // translate (10,20), a 100x50 bitmap's top-right corner lands at (210,20).
            float[] values = new float[9];
            matrix.getValues(values);
            float topLeftX = values[0] * 0.0F + values[1] * 0.0F + values[2];
            float topLeftY = values[3] * 0.0F + values[4] * 0.0F + values[5];
            float topRightX = values[0] * (float) bitmap.getWidth() + values[1] * 0.0F + values[2];
            float topRightY = values[3] * (float) bitmap.getWidth() + values[4] * 0.0F + values[5];
            float bottomLeftX = values[0] * 0.0F + values[1] * (float) bitmap.getHeight() + values[2];
            float bottomLeftY = values[3] * 0.0F + values[4] * (float) bitmap.getHeight() + values[5];
            float bottomRightX = values[0] * (float) bitmap.getWidth() + values[1] * (float) bitmap.getHeight() + values[2];
            float bottomRightY = values[3] * (float) bitmap.getWidth() + values[4] * (float) bitmap.getHeight() + values[5];
            // The rectangle around the top-right corner becomes the mirror hit area that onTouch
            // tests.
            Rect scaleRect = this.flipRect;
            scaleRect.left = (int) (topRightX - (float) (this.scaleHandleWidth / 2));
            scaleRect.right = (int) (topRightX + (float) (this.scaleHandleWidth / 2));
            scaleRect.top = (int) (topRightY - (float) (this.scaleHandleHeight / 2));
            scaleRect.bottom = (int) (topRightY + (float) (this.scaleHandleHeight / 2));
            // The rectangle around the top-left corner becomes the edit hit area.
            Rect rotateRect = this.editRect;
            rotateRect.left = (int) (topLeftX - (float) (this.rotateHandleWidth / 2));
            rotateRect.right = (int) (topLeftX + (float) (this.rotateHandleWidth / 2));
            rotateRect.top = (int) (topLeftY - (float) (this.rotateHandleHeight / 2));
            rotateRect.bottom = (int) (topLeftY + (float) (this.rotateHandleHeight / 2));
            canvas.drawLine(topLeftX, topLeftY, topRightX, topRightY, this.borderPaint);
            canvas.drawLine(topRightX, topRightY, bottomRightX, bottomRightY, this.borderPaint);
            canvas.drawLine(bottomLeftX, bottomLeftY, bottomRightX, bottomRightY, this.borderPaint);
            canvas.drawLine(bottomLeftX, bottomLeftY, topLeftX, topLeftY, this.borderPaint);
            // The bottom edge's angle is used to turn both handles along with the image.
            float angle = (float) Math.toDegrees(Math.atan2((double) (bottomRightY - bottomLeftY), (double) (bottomRightX - bottomLeftX)));
            this.placeHandle(this.scaleHandle, topRightX, topRightY, angle);
            this.scaleHandle.draw(canvas, this.controlPaint);
            this.placeHandle(this.rotateHandle, topLeftX, topLeftY, angle);
            this.rotateHandle.draw(canvas, this.controlPaint);
        }

        super.onDraw(canvas);
    }

    /**
     * Action codes are the masked MotionEvent actions: 0 down, 1 up, 2 move, 5 second pointer
     * down, 6 pointer up. Every event, handled or not, ends with controls shown, initialState
     * cleared and a redraw.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & 255) {
            case 0:
                // Uses the rectangles from the last draw; a tap on the top-right handle mirrors
                // the bitmap and passes it to replaceUserBitmap, which swaps the cache entry and
                // redraws.
                if (this.isTouchInside(event, this.flipRect)) {
                    // Mirror the user image horizontally
                    Matrix flipMatrix = new Matrix();
                    // Scale -1 on x mirrors left to right; filtering is enabled for the copy.
                    flipMatrix.preScale(-1.0F, 1.0F);
                    Bitmap flippedBitmap = Bitmap.createBitmap(this.selectedBitmap, 0, 0, this.selectedBitmap.getWidth(), this.selectedBitmap.getHeight(), flipMatrix, true);
                    this.replaceUserBitmap(flippedBitmap);
                } else if (this.isTouchInside(event, this.editRect)) {
                    // A tap on the top-left handle starts editing the host's userBitmap when
                    // lastEditTime is 0; otherwise it shows the host's progress indicator.
                    MainActivity activity = (MainActivity) this.appContext;
                    if (activity.userBitmap != null) {
                        if (activity.lastEditTime == 0) {
                            EditRequest request = new EditRequest();
                            request.bitmap = activity.userBitmap;
                            request.host = activity;
                            activity.startEdit(request);
                        } else {
                            activity.showProgress("", true);
                        }
                    }
                }

                // Every down event also starts a drag by snapshotting the active matrix and the
                // touch point, even after a handle tap.
                this.savedMatrices.get(this.activeIndex).set(this.imageMatrices.get(this.activeIndex));
                this.lastTouchPoint.set(event.getX(), event.getY());
                this.touchMode = 1;
                this.pointerCoords = null;
                if (this.appContext != null && this.appContext instanceof MainActivity) {
                    ((MainActivity) this.appContext).onCanvasTouched();
                }

                // In two of the mapped edit modes, the matching panel slides down while a finger
                // is on the canvas and slides back up on release.
                MainActivity activity = (MainActivity) this.editorHost;
                switch (MainActivity.SlideIndex.modeIndex[ActivityStateHelper.ordinal(((MainActivity) this.editorHost).editMode)]) {
                    case 5:
                        activity.slideDown(activity.bottomPanel);
                        break;
                    case 11:
                        activity.slideDown(activity.optionsPanel);
                }
                break;
            case 1:
                switch (MainActivity.SlideIndex.modeIndex[ActivityStateHelper.ordinal(((MainActivity) this.editorHost).editMode)]) {
                    case 5:
                        ((MainActivity) this.editorHost).slideUp(((MainActivity) this.editorHost).bottomPanel);
                        break;
                    case 11:
                        ((MainActivity) this.editorHost).slideUp(((MainActivity) this.editorHost).optionsPanel);
                }
                break;
            case 2:
                if (this.touchMode == 1) {
                    // Restores the matrix and then translates by the total offset since down; down
                    // at (100,100) and now at (130,90) gives (30,-10) from the snapshot.
                    this.imageMatrices.get(this.activeIndex).set(this.savedMatrices.get(this.activeIndex));
                    float deltaX = event.getX() - this.lastTouchPoint.x;
                    float deltaY = event.getY() - this.lastTouchPoint.y;
                    this.imageMatrices.get(this.activeIndex).postTranslate(deltaX, deltaY);
                } else if (this.touchMode == 2) {
                    float distance = this.distanceBetween(event);
                    // A spacing of 10 px or less is ignored, which keeps the scale ratio away from
                    // tiny divisors.
                    if (distance > 10.0F) {
                        this.imageMatrices.get(this.activeIndex).set(this.savedMatrices.get(this.activeIndex));
                        // Scale is relative to the spacing at pointer down, e.g. 300 / 200 gives
                        // 1.5 about the pinch midpoint.
                        float scale = distance / this.oldDistance;
                        this.imageMatrices.get(this.activeIndex).postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                    }

                    // Rotation is applied after scaling, about the pinch centre, and only onto the
                    // matrix just restored from the saved one, so it never adds up across moves.
                    if (distance > 10.0F && this.pointerCoords != null && event.getPointerCount() == 2) {
                        float rotationAngle = this.angleBetween(event) - this.oldRotation;
                        this.imageMatrices.get(this.activeIndex).postRotate(rotationAngle, this.midPoint.x, this.midPoint.y);
                    }
                }
                break;
            case 5:
                // Pinch mode starts only if the fingers are more than 10 px apart; otherwise
                // touchMode stays 1 and the first finger keeps dragging.
                if ((this.oldDistance = this.distanceBetween(event)) > 10.0F) {
                    this.savedMatrices.get(this.activeIndex).set(this.imageMatrices.get(this.activeIndex));
                    this.midPoint.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
                    this.touchMode = 2;
                }

                // Also records the starting angle; these coordinates only act as the flag that
                // permits rotation on move.
                this.pointerCoords = new float[4];
                this.pointerCoords[0] = event.getX(0);
                this.pointerCoords[1] = event.getX(1);
                this.pointerCoords[2] = event.getY(0);
                this.pointerCoords[3] = event.getY(1);
                this.oldRotation = this.angleBetween(event);
                break;
            // Lifting any one finger ends the gesture, and the remaining finger does not drag
            // until a new down.
            case 6:
                this.touchMode = 0;
                this.pointerCoords = null;
        }

        // After the first event, onDraw no longer resets matrix 0 from data.
        this.initialState = false;
        this.showControls = true;
        this.invalidate();
        return true;
    }

    /**
     * Makes imageIndex the matrix that gestures transform, creating identity matrices for a new
     * key; 0 is the shared foreground matrix and 1 and 2 are the overlays.
     */
    public void setIsForUserImageSelected(int imageIndex) {
        if (!this.imageMatrices.containsKey(imageIndex)) {
            this.imageMatrices.put(imageIndex, new Matrix());
            this.savedMatrices.put(imageIndex, new Matrix());
        }

        this.activeIndex = imageIndex;
        this.invalidate();
    }
}

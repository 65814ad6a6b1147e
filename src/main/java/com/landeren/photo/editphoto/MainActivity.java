/*
 * Loads a template folder's JSON and images into a StickerView inside templateLayer, which is
 * scaled to fit the screen. ToolsAdapter reports taps to onToolSelected, which first closes the
 * current panel and then opens a fragment on the back stack, a panel in panelContainer, or a tab
 * pager in optionsPanel fed from database categories. Premium templates and items go through the
 * reward and premium bottom sheets, and unlockItem parks an item's apply step in pendingReward
 * until applyReward is called. save draws every child of templateLayer into one template-sized
 * bitmap and passes it, with the watermark choice, to SaveActivity through LandeRenApplication's
 * bitmap cache.
 */
package com.landeren.photo.editphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.landeren.photo.InterstitialAdHelper;
import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.NativeAdHelper;
import com.landeren.photo.SaveActivity;
import com.landeren.photo.adjust.AdjustPanel;
import com.landeren.photo.cutcut.CutOutActivity;
import com.landeren.photo.model.BackgroundModel;
import com.landeren.photo.model.CategoryBackground;
import com.landeren.photo.model.Data;
import com.landeren.photo.model.Foreground;
import com.story.storymaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.base.BaseActivity;
import app.dialog.EditorDialog;
import app.fragment.BackgroundListFragment;
import app.fragment.FontListFragment;
import app.fragment.OverlayFragment;
import app.fragment.StickerFragment;
import app.fragment2.BottomPanelCollapseClickListener;
import app.fragment2.CutoutResultCallback;
import app.fragment2.EditorDialogListener;
import app.fragment2.EditorResultCallback;
import app.fragment2.NativeAdDialogCallback;
import app.fragment2.PanelCollapseClickListener;
import app.fragment2.PurchaseClickListener;
import app.fragment2.TutorialOrAdClickListener;
import app.fragment2.ZoomHelpRunnable;
import app.sticker.StickerView;
import app.util.AppUtils;
import app.util.PrefsUtils;
import edit.EditRequest;
import listener.EditorHost;
import ui.filter.CategoryFilterFragment;

/**
 * The editor. It opens the template folder of "filePath" with the photo of "uri" on the
 * StickerView canvas, and runs the toolbar's tools on it.
 */
public class MainActivity extends BaseActivity implements ToolsAdapter.ToolListener, EditorHost, CategoryFilterFragment.FilterHost {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points here, so list listeners
     * and helpers can reach the live editor.
     */
    public static MainActivity instance;

    /** What the panel under the canvas shows. */
    public enum EditMode { TOOLS, PANEL, OPTIONS }

    /** Per mode, whether the tool bar (5) or the options panel (11) slides away while touching. */
    public static final class SlideIndex {
        public static final int[] modeIndex = {5, 0, 11};
    }

    /**
     * TOOLS means nothing is open; showPanel and showOptions change it, closePanels resets it, and
     * onBackPressed uses it to decide between closing a panel and offering to leave.
     */
    public EditMode editMode = EditMode.TOOLS;
    public StickerView stickerView;
    /**
     * Set in openTemplate from the cut-out or the read photo; the filter fragment, AdjustPanel,
     * blur and saveSticker all start from it.
     */
    public Bitmap userBitmap;
    public Bitmap cutoutBitmap;
    public Bitmap editedBitmap;
    public int editState;
    public boolean filterFlag;
    /**
     * Set to the launch time by startEdit. It goes back to 0 on a failed write and in every
     * onResume, so it is nonzero only from startEdit until the editor next resumes.
     */
    public long lastEditTime;
    /**
     * True for a premium template that is still locked; only refreshPremiumState computes it, and
     * save opens the reward sheet while it holds.
     */
    public boolean locked;
    /**
     * Reset to false by showRewardSheet each time the sheet opens.
     */
    public boolean rewardEarned;
    public int rewardOption;
    /**
     * Starts true. Tool 11 toggles it only while ads are disabled, and save reads it to set or
     * remove the "Watermark" cache entry.
     */
    public boolean showWatermark = true;
    /**
     * The apply step of a premium item waiting for a rewarded video. unlockItem sets it and
     * applyReward runs and clears it; a second unlockItem before the reward replaces it.
     */
    public Runnable pendingReward;
    public View lockView;
    public View bottomPanel;
    public View optionsPanel;
    public FrameLayout panelContainer;
    public FrameLayout templateLayer;
    /**
     * Both sheets start hidden. refreshPremiumState hides them when ads are disabled, and a canvas
     * touch or Back hides them too.
     */
    public BottomSheetBehavior<View> rewardSheetBehavior;
    public BottomSheetBehavior<View> premiumSheetBehavior;
    public ActivityResultLauncher<Intent> purchaseLauncher;
    public ActivityResultLauncher<Intent> cutoutLauncher;
    public ActivityResultLauncher<String> photoLauncher;
    /**
     * showOptions fills these lists: stickers (tool 4) use cutoutTabTitles, while Light FX and
     * overlay share editorTabTitles, so opening one of those two clears the other's titles.
     */
    public List<CategoryBackground> editorTabTitles = new ArrayList<>();
    public List<CategoryBackground> cutoutTabTitles = new ArrayList<>();
    public ArrayList<Integer> colorItems;
    public ArrayList<int[]> gradientItems;
    public ArrayList<Integer> styleItems;
    public ArrayList<Typeface> fontItems;
    public RecyclerView colorRecyclerView;
    public RecyclerView gradientRecyclerView;
    public RecyclerView styleRecyclerView;
    public RecyclerView fontRecyclerView;
    /**
     * The text attributes addText uses for the next text; a set textGradient takes the place of
     * textColor.
     */
    public int textColor = Color.BLACK;
    public int[] textGradient;
    public int textStyle = Typeface.NORMAL;
    public Typeface textTypeface = Typeface.DEFAULT;
    public String category;
    public String templatePath;
    /**
     * 1 marks a premium template; read from the "isads" extra, with a default of 0.
     */
    public long isAds;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so code that reads MainActivity.instance during setup finds this editor.
        instance = this;
        setContentView(R.layout.editor_activity);
        templatePath = getIntent().getStringExtra("filePath");
        category = getIntent().getStringExtra("category");
        isAds = getIntent().getLongExtra("isads", 0L);

        // All three launchers are registered during onCreate, as the result API requires before
        // the activity is started.
        purchaseLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new EditorResultCallback(this));
        cutoutLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CutoutResultCallback(this));
        // GetContent gives null when the picker is cancelled; a picked photo goes to setPhoto.
        photoLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) setPhoto(readPhoto(uri));
        });

        lockView = findViewById(R.id.ll_lock);
        bottomPanel = findViewById(R.id.rv_tools);
        optionsPanel = findViewById(R.id.ll_options);
        panelContainer = findViewById(R.id.fl_panel);
        templateLayer = findViewById(R.id.fl_template);
        rewardSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.ll_reward_sheet));
        premiumSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.ll_premium_sheet));
        // Both sheets start hidden until a lock, purchase or reward action expands one.
        rewardSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        premiumSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        findViewById(R.id.txt_reward_buy).setOnClickListener(new PurchaseClickListener(this, 0));
        findViewById(R.id.txt_reward_close).setOnClickListener(new BottomPanelCollapseClickListener(this, 0));
        findViewById(R.id.txt_premium_buy).setOnClickListener(new PurchaseClickListener(this, 1));
        findViewById(R.id.txt_premium_close).setOnClickListener(new PanelCollapseClickListener(this, 1));
        lockView.setOnClickListener(v -> showRewardSheet(1));
        findViewById(R.id.ivback).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.txt_save).setOnClickListener(v -> save());

        // The tool bar is the same view as bottomPanel: a horizontal RecyclerView whose adapter
        // reports to this activity as ToolListener.
        RecyclerView tools = (RecyclerView) bottomPanel;
        tools.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tools.setAdapter(new ToolsAdapter(this, this));

        // Many setup failures end here with a toast and finish: a folder without JSON, a failed
        // parse, a missing background image, an unreadable photo or a bad "uri" extra. Returning
        // early keeps the rest of onCreate from touching a missing stickerView.
        try {
            openTemplate(Uri.parse(getIntent().getStringExtra("uri")));
        } catch (IOException | RuntimeException e) {
            Toast.makeText(getApplicationContext(), R.string.image_not_found, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Runs only after setup succeeded, since it uses lockView and the sheets.
        refreshPremiumState();
        // ZoomHelpRunnable runs one second after the screen is built.
        new Handler(Looper.getMainLooper()).postDelayed(new ZoomHelpRunnable(this), 1000L);
    }

    /**
     * Reads the template's JSON and images from its folder and puts the photo (the cut-out one for
     * a cut template) in the layer of sticker type 0. The canvas takes the background's size.
     */
    public final void openTemplate(Uri photoUri) throws IOException {
        File folder = new File(templatePath);
        // Only the first .json file found is used, and listFiles gives no defined order, so a
        // template folder needs exactly one.
        File[] jsonFiles = folder.listFiles((dir, name) -> name.endsWith(".json"));
        // A null array means templatePath is not a readable folder. Both cases become an
        // IOException, which onCreate turns into a toast.
        if (jsonFiles == null || jsonFiles.length == 0) throw new IOException("No template in " + templatePath);
        Data data = new Gson().fromJson(new String(Files.readAllBytes(jsonFiles[0].toPath()), StandardCharsets.UTF_8), Data.class);
        HashMap<String, Bitmap> bitmaps = new HashMap<>();
        // The background's name is relative to the folder. A missing file gives a null bitmap, and
        // the getWidth calls below then throw a RuntimeException that onCreate catches.
        Bitmap background = BitmapFactory.decodeFile(new File(folder, data.getBackground().getName()).getPath());
        bitmaps.put(data.getBackground().getName(), background);
        // iscut 1 comes from CutOutActivity. The cached cut-out then takes the place of the photo
        // at photoUri, and readPhoto runs only if the cache holds none.
        Bitmap cutOut = getIntent().getLongExtra("iscut", 0L) == 1L ? LandeRenApplication.instance.getBitmap("CutCut") : null;
        userBitmap = cutOut != null ? cutOut : readPhoto(photoUri);
        for (Foreground fg : data.getForeground()) {
            // Sticker type 0 marks the photo slot, so every such layer shares userBitmap; other
            // layers load their image from the folder by name.
            if (fg.getSticker_type() == 0) {
                bitmaps.put(fg.getName(), userBitmap);
            } else {
                bitmaps.put(fg.getName(), BitmapFactory.decodeFile(new File(folder, fg.getName()).getPath()));
            }
        }
        // templateWidth and templateHeight set the canvas size used later by fitTemplate's scale,
        // addSticker's size and position, addText's font size and save's bitmap.
        LandeRenApplication.instance.templateWidth = background.getWidth();
        LandeRenApplication.instance.templateHeight = background.getHeight();
        stickerView = new StickerView(this, bitmaps, data, this);
        // The StickerView is laid out at the background's full pixel size; fitTemplate scales the
        // layer rather than resizing it.
        templateLayer.addView(stickerView, new FrameLayout.LayoutParams(background.getWidth(), background.getHeight()));
        View canvasArea = findViewById(R.id.fl_canvas);
        // Refits on every layout of the canvas area, including the first one and any later size
        // change, using the new width and height.
        canvasArea.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> fitTemplate(r - l, b - t));
    }

    /** Scales the template layer to fit the canvas area. */
    public final void fitTemplate(int width, int height) {
        // Before layout the size is 0, which would give scale 0 and hide the layer.
        if (width == 0 || height == 0) return;
        // The uniform fit takes the smaller ratio, so the whole template shows. For example, a
        // 1080×1920 template in a 1000×1200 area gives min(0.926, 0.625) = 0.625, or 675×1200 on
        // screen.
        float scale = Math.min((float) width / LandeRenApplication.instance.templateWidth, (float) height / LandeRenApplication.instance.templateHeight);
        // With the pivot at the top-left, the translation below is the only offset. In the example
        // that is (1000 − 675) / 2 = 162.5 px from the left and 0 from the top.
        templateLayer.setPivotX(0);
        templateLayer.setPivotY(0);
        templateLayer.setScaleX(scale);
        templateLayer.setScaleY(scale);
        templateLayer.setTranslationX((width - LandeRenApplication.instance.templateWidth * scale) / 2);
        templateLayer.setTranslationY((height - LandeRenApplication.instance.templateHeight * scale) / 2);
    }

    /**
     * IO and runtime errors are wrapped in IllegalStateException, which onCreate's
     * RuntimeException catch covers. Data that decodes to nothing returns null instead.
     */
    public final Bitmap readPhoto(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("The photo can't be read", e);
        }
    }

    public final void setPhoto(Bitmap photo) {
        stickerView.replaceUserBitmap(photo);
    }

    /** A premium template stays locked until it is bought or unlocked by a video. */
    public final void refreshPremiumState() {
        // Locked only when all three conditions hold: isAds is 1, ads are not disabled, and the
        // stored "is_video_show" flag is false. For example, isAds 1 with ads on and the flag
        // unset shows the lock view.
        locked = isAds == 1 && !LandeRenApplication.isAdsDisabled && !PrefsUtils.getBoolean(getApplicationContext(), "is_video_show");
        lockView.setVisibility(locked ? View.VISIBLE : View.GONE);
        if (LandeRenApplication.isAdsDisabled) {
            rewardSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            premiumSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public void onToolSelected(int toolId) {
        // Every tool first removes the current panel and option tabs; fragments already on the
        // back stack stay.
        closePanels();
        switch (toolId) {
            case 12:
                // The picked photo arrives in photoLauncher's callback, not here.
                photoLauncher.launch("image/*");
                break;
            case 2:
                CategoryFilterFragment filter = new CategoryFilterFragment();
                // The fragment gets the photo and this editor as host before it is added.
                filter.sourceBitmap = userBitmap;
                filter.host = this;
                showFragment(filter);
                break;
            case 5:
                showPanel(new AdjustPanel(this, this));
                break;
            case 7:
                showOptions("LightFx/Category", 7);
                break;
            case 8:
                showOptions("Overlay/Category", 8);
                break;
            case 3:
                showPanel(textPanel());
                break;
            case 4:
                showOptions("Stickers/Category", 4);
                break;
            case 9:
                // Blurs from userBitmap and replaces the photo layer at once.
                setPhoto(blur(userBitmap));
                break;
            case 10:
                saveSticker();
                break;
            case 11:
                // While ads are disabled, the watermark toggles; otherwise the premium sheet opens
                // instead.
                if (LandeRenApplication.isAdsDisabled) {
                    showWatermark = !showWatermark;
                } else {
                    premiumSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
        }
    }

    /**
     * Adds the fragment over fl_texteditorfragment and pushes a back-stack entry named after its
     * class, so onBackPressed pops it before it touches sheets or panels.
     */
    public final void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_texteditorfragment, fragment, null)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    public final void showPanel(View panel) {
        // Only one panel lives in the container at a time.
        panelContainer.removeAllViews();
        panelContainer.addView(panel);
        editMode = EditMode.PANEL;
    }

    /**
     * Tabs of the categories under node, each a page of that tool's items: Light FX (7), overlay
     * (8) or stickers (4).
     */
    public final void showOptions(String node, int toolId) {
        TabLayout tabs = findViewById(R.id.tab_options);
        ViewPager2 pager = findViewById(R.id.pager_options);
        List<CategoryBackground> titles = toolId == 4 ? cutoutTabTitles : editorTabTitles;
        // Cleared now and again in onDataChange, because the listener refills the list on every
        // database change.
        titles.clear();
        optionsPanel.setVisibility(View.VISIBLE);
        editMode = EditMode.OPTIONS;
        // addValueEventListener stays attached and fires on each change of the node; every firing
        // builds a new pager adapter and attaches a new TabLayoutMediator. Each call to
        // showOptions adds one more listener.
        LandeRenApplication.database.child(node).orderByKey().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                titles.clear();
                for (DataSnapshot child : snapshot.getChildren()) titles.add(child.getValue(CategoryBackground.class));
                pager.setAdapter(new FragmentStateAdapter(MainActivity.this) {
                    @NonNull
                    @Override
                    public Fragment createFragment(int position) {
                        // The page type follows toolId: 7 gives a Light FX list, 8 an overlay
                        // list, and anything else stickers.
                        Fragment page = toolId == 7 ? new BackgroundListFragment() : toolId == 8 ? new OverlayFragment() : new StickerFragment();
                        Bundle args = new Bundle();
                        // category_id and page_number both carry the category name.
                        args.putString("category_id", titles.get(position).getCat_name());
                        args.putInt("pagePosition", position);
                        args.putString("page_number", titles.get(position).getCat_name());
                        args.putInt("deviceWidth", getResources().getDisplayMetrics().widthPixels);
                        page.setArguments(args);
                        return page;
                    }

                    @Override
                    public int getItemCount() {
                        return titles.size();
                    }
                });
                // The mediator's third argument names the tabs. Stickers use CutoutResultCallback
                // and the other tools EditorResultCallback, so both must serve as tab
                // configuration as well as activity-result callbacks.
                new TabLayoutMediator(tabs, pager, toolId == 4 ? new CutoutResultCallback(MainActivity.this) : new EditorResultCallback(MainActivity.this)).attach();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On cancel, the options panel stays open with whatever pager it already had.
                Toast.makeText(getApplicationContext(), R.string.dataloadfailed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void closePanels() {
        panelContainer.removeAllViews();
        optionsPanel.setVisibility(View.GONE);
        editMode = EditMode.TOOLS;
    }

    /** Light FX: the item's image as the first overlay; "original" clears it. */
    public final void applyLightFx(BackgroundModel item) {
        loadOverlay(item, true);
    }

    /** Overlay: the item's image as the second overlay; "original" clears it. */
    public final void applyOverlay(BackgroundModel item) {
        loadOverlay(item, false);
    }

    public final void loadOverlay(BackgroundModel item, boolean first) {
        // Light FX brightens the photo (screen), an overlay adds to it (add).
        int mode = AppUtils.getModeIndexMap().get(first ? 4 : 6);
        // "original" is the clear entry: there is no download, and the overlay slot is set to
        // null.
        if (item.getUrl().equals("original")) {
            setOverlay(first, null, mode);
            return;
        }
        // A progress dialog covers the download; it is dismissed on both success and failure.
        AppUtils.showProgress(this, 1);
        // A CustomTarget is not tied to a view, and Glide calls it on the main thread, so
        // setOverlay can touch the StickerView.
        Glide.with(this).asBitmap().load(item.getUrl()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                AppUtils.dismissProgress();
                setOverlay(first, resource, mode);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                AppUtils.dismissProgress();
                Toast.makeText(getApplicationContext(), R.string.try_later, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public final void setOverlay(boolean first, Bitmap bitmap, int mode) {
        if (first) {
            stickerView.setFirstOverlay(bitmap, 100, AppUtils.getXfermodes().get(mode));
        } else {
            stickerView.setSecondOverlay(bitmap, 100, AppUtils.getXfermodes().get(mode));
        }
    }

    /** A premium item: applied at once for a paying user, else after a rewarded video. */
    public final void unlockItem(Runnable apply) {
        if (LandeRenApplication.isAdsDisabled) {
            apply.run();
        } else {
            pendingReward = apply;
            showRewardSheet(2);
        }
    }

    /** Option 1 unlocks the template, any other applies the pending item. */
    public final void showRewardSheet(int option) {
        rewardEarned = false;
        // The watch button's listener is replaced each time the sheet opens, so it carries the
        // option of the latest request.
        findViewById(R.id.txt_reward_watch).setOnClickListener(new TutorialOrAdClickListener(this, option, 0));
        rewardSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public final void onUnlocked() {
        Toast.makeText(getApplicationContext(), R.string.template_unlocked, Toast.LENGTH_SHORT).show();
    }

    public final void applyReward() {
        if (pendingReward != null) {
            pendingReward.run();
            // Cleared after running, so a second reward does not apply the item twice.
            pendingReward = null;
        }
    }

    /** A sticker or a text: an image over the canvas, in the template's middle, moved by a drag. */
    public final void addSticker(Drawable drawable) {
        ImageView sticker = new ImageView(this);
        sticker.setImageDrawable(drawable);
        // grab keeps the touch point inside the view from ACTION_DOWN. Each move shifts the view
        // by the change from that point, which keeps the grab point under the finger. For example,
        // grab (40, 40) and a move to (55, 38) add +15, −2 to the translation.
        PointF grab = new PointF();
        sticker.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                grab.set(event.getX(), event.getY());
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                v.setTranslationX(v.getTranslationX() + event.getX() - grab.x);
                v.setTranslationY(v.getTranslationY() + event.getY() - grab.y);
            }
            // Returning true keeps the MOVE events coming after DOWN.
            return true;
        });
        // A third of the template's shorter side, in template pixels. For example, 1080×1920 gives
        // 360, and margins of 360 and 780 center it.
        int size = Math.min(LandeRenApplication.instance.templateWidth, LandeRenApplication.instance.templateHeight) / 3;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.leftMargin = (LandeRenApplication.instance.templateWidth - size) / 2;
        params.topMargin = (LandeRenApplication.instance.templateHeight - size) / 2;
        templateLayer.addView(sticker, params);
    }

    public final void addText(String text) {
        // Empty text adds no sticker.
        if (text.isEmpty()) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The font size is a tenth of the template width, for example 108 px for a width of 1080.
        paint.setTextSize(LandeRenApplication.instance.templateWidth / 10f);
        paint.setTypeface(Typeface.create(textTypeface, textStyle));
        Rect bounds = new Rect();
        // getTextBounds measures the drawn glyphs relative to the baseline, so bounds.top is
        // negative for text above it.
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Leaves 4 px of padding on every side of the measured text.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bounds.width() + 8), Math.max(1, bounds.height() + 8), Bitmap.Config.ARGB_8888);
        // A chosen gradient runs horizontally across the whole bitmap, from its first colour to
        // its second, and takes the place of the solid colour.
        if (textGradient != null) {
            paint.setShader(new LinearGradient(0, 0, bitmap.getWidth(), 0, textGradient[0], textGradient[1], Shader.TileMode.CLAMP));
        } else {
            paint.setColor(textColor);
        }
        // Drawing at (4 − left, 4 − top) puts the text's top-left corner at the padding, since
        // drawText's y is the baseline. For example, bounds.top −80 puts the baseline at y 84.
        new Canvas(bitmap).drawText(text, 4 - bounds.left, 4 - bounds.top, paint);
        addSticker(new BitmapDrawable(getResources(), bitmap));
    }

    /** The text tool: enter a text, pick its colour, gradient, style or font, or get more fonts. */
    public final View textPanel() {
        // Inflated each time the text tool opens, so the swatch lists are rebuilt. Picks persist
        // in textColor, textGradient, textStyle and textTypeface.
        View panel = LayoutInflater.from(this).inflate(R.layout.editor_text_panel, panelContainer, false);
        panel.findViewById(R.id.txt_add_text).setOnClickListener(v -> {
            // Each tap makes a new dialog, which EditorDialogListener also receives.
            EditorDialog dialog = new EditorDialog(this);
            dialog.show(new EditorDialogListener(this, dialog));
        });
        panel.findViewById(R.id.txt_fonts).setOnClickListener(v -> showFragment(new FontListFragment()));
        colorItems = new ArrayList<>();
        for (int color : new int[]{Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA}) colorItems.add(color);
        gradientItems = new ArrayList<>();
        gradientItems.add(new int[]{Color.RED, Color.YELLOW});
        gradientItems.add(new int[]{Color.BLUE, Color.CYAN});
        gradientItems.add(new int[]{Color.MAGENTA, Color.BLUE});
        styleItems = new ArrayList<>();
        styleItems.add(Typeface.NORMAL);
        styleItems.add(Typeface.BOLD);
        styleItems.add(Typeface.ITALIC);
        // A solid colour pick clears any gradient, so addText uses the colour.
        colorRecyclerView = swatchList(panel, R.id.rv_colors, colorItems, (view, i) -> view.setBackgroundColor(colorItems.get(i)), i -> {
            textColor = colorItems.get(i);
            textGradient = null;
        });
        // The gradient swatch shows only its first colour.
        gradientRecyclerView = swatchList(panel, R.id.rv_gradients, gradientItems, (view, i) -> view.setBackgroundColor(gradientItems.get(i)[0]), i -> textGradient = gradientItems.get(i));
        styleRecyclerView = swatchList(panel, R.id.rv_styles, styleItems, (view, i) -> {
            view.setText("Aa");
            view.setTypeface(Typeface.create(Typeface.DEFAULT, styleItems.get(i)));
        }, i -> textStyle = styleItems.get(i));
        fontItems = new ArrayList<>();
        fontRecyclerView = swatchList(panel, R.id.rv_fonts, fontItems, (view, i) -> {
            view.setText("Aa");
            view.setTypeface(fontItems.get(i));
        }, i -> textTypeface = fontItems.get(i));
        // loadFonts notifies fontRecyclerView's adapter, so it must run after that list is built.
        loadFonts();
        return panel;
    }

    /** The text fonts: the default one and each font downloaded to the fonts folder. */
    public final void loadFonts() {
        fontItems.clear();
        fontItems.add(Typeface.DEFAULT);
        // listFiles gives null for a missing folder, which leaves only the default font;
        // createFromFile is called on every file found.
        File[] fonts = new File(LandeRenApplication.instance.fontsDirPath).listFiles();
        if (fonts != null) for (File font : fonts) fontItems.add(Typeface.createFromFile(font));
        fontRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public interface SwatchBinder {
        void bind(TextView view, int position);
    }

    public interface SwatchPick {
        void pick(int position);
    }

    /**
     * Builds a horizontal list of fixed-size TextView swatches: binder draws item i, and a tap
     * reports the holder's current position to pick.
     */
    public final RecyclerView swatchList(View panel, int id, List<?> items, SwatchBinder binder, SwatchPick pick) {
        RecyclerView list = panel.findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView swatch = new TextView(parent.getContext());
                // The swatches are square, sized by the fourzero dimension.
                int size = (int) getResources().getDimension(R.dimen.fourzero);
                swatch.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                return new RecyclerView.ViewHolder(swatch) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                binder.bind((TextView) holder.itemView, position);
                holder.itemView.setOnClickListener(v -> pick.pick(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        return list;
    }

    /** A soft box blur of the photo. */
    public static Bitmap blur(Bitmap source) {
        // Downscales to an eighth and scales back up with filtering, and the lost detail gives the
        // blur: 1080×1920 becomes 135×240 and then 1080×1920 again. max(1, …) keeps images under 8
        // px from a 0 size, which createScaledBitmap rejects.
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / 8), Math.max(1, height / 8), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }

    /** Saves the photo layer as a PNG sticker in the app's stickers folder. */
    public final void saveSticker() {
        File folder = new File(AppUtils.getCacheSubDir(getApplicationContext(), "backgrounds/stickers"));
        // A timestamp in the name keeps each saved sticker separate, and PNG keeps the photo
        // lossless with its transparency.
        File file = new File(folder, "sticker" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            userBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(getApplicationContext(), R.string.save_sticker, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), R.string.please_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    /** The canvas without handles goes to the save screen, with the watermark unless removed. */
    public final void save() {
        // A locked template opens the reward sheet with option 1, the template unlock, instead of
        // saving.
        if (locked) {
            showRewardSheet(1);
            return;
        }
        // The handles are hidden while drawing, so they stay out of the image, and are shown again
        // afterwards.
        stickerView.showControls = false;
        // The bitmap is template-sized, not screen-sized. templateLayer's own scale is not
        // applied, because each child is drawn in the layer's unscaled coordinates.
        Bitmap canvasBitmap = Bitmap.createBitmap(LandeRenApplication.instance.templateWidth, LandeRenApplication.instance.templateHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        for (int i = 0; i < templateLayer.getChildCount(); i++) {
            View layer = templateLayer.getChildAt(i);
            canvas.save();
            // getX includes a sticker's layout margin and drag translation, so each layer lands
            // where it shows.
            canvas.translate(layer.getX(), layer.getY());
            layer.draw(canvas);
            canvas.restore();
        }
        stickerView.showControls = true;
        // The result goes through LandeRenApplication's cache under "SavedFinal", not in the
        // intent.
        LandeRenApplication.instance.putBitmap("SavedFinal", canvasBitmap);
        if (showWatermark) {
            LandeRenApplication.instance.putBitmap("Watermark", BitmapFactory.decodeResource(getResources(), R.drawable.remove_water_mark));
        } else {
            // Without the watermark, the entry is removed, so a watermark cached by an earlier
            // save is not reused.
            LandeRenApplication.bitmapCache.remove("Watermark");
        }
        // The save screen opens from the interstitial helper's callback.
        InterstitialAdHelper.getInstance().showAd(this, () -> startActivity(new Intent(this, SaveActivity.class)), false);
    }

    /** Cuts the photo out again in the cut-out screen; the result comes back as "CutCut". */
    public final void startEdit(EditRequest request) {
        // The request's bitmap goes through a cache file, because CutOutActivity reads its photo
        // from the "imageUri" extra.
        lastEditTime = System.currentTimeMillis();
        File file = new File(getCacheDir(), "edit.png");
        try (OutputStream out = new FileOutputStream(file)) {
            request.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write clears the mark and launches nothing.
            lastEditTime = 0;
            return;
        }
        // No filePath extra is sent. Because this is started for a result, CutOutActivity returns
        // RESULT_OK rather than opening a new editor, and CutoutResultCallback receives it.
        Intent intent = new Intent(this, CutOutActivity.class);
        intent.putExtra("imageUri", Uri.fromFile(file).toString());
        cutoutLauncher.launch(intent);
    }

    public final void showProgress(String message, boolean cancelable) {
        AppUtils.showProgress(this, 1);
    }

    public final void onCanvasTouched() {
        rewardSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        premiumSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public final void slideDown(View panel) {
        // Slides the panel down by its own height over 200 ms; slideUp moves it back to its place.
        panel.animate().translationY(panel.getHeight()).setDuration(200).start();
    }

    public final void slideUp(View panel) {
        panel.animate().translationY(0).setDuration(200).start();
    }

    /**
     * After a filter was saved into the photo: replaceUserBitmap has already made it userBitmap,
     * so nothing is left to update.
     */
    public final void updateEditor() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Coming back from the cut-out screen, or any other screen, clears the edit mark.
        lastEditTime = 0;
    }

    /** Closes an open fragment, sheet or panel first; then asks before leaving. */
    @Override
    public final void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (rewardSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN
                || premiumSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            rewardSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            premiumSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else if (editMode != EditMode.TOOLS) {
            closePanels();
        } else {
            // The exit sheet requests a native ad into itself only while ads are on. Exit
            // dismisses the sheet before finishing, so the dialog does not outlive the activity's
            // window.
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(R.layout.editor_exit_dialog);
            if (!LandeRenApplication.isAdsDisabled) {
                NativeAdHelper.getInstance().requestAd(this, new NativeAdDialogCallback(this, dialog), false);
            }
            dialog.findViewById(R.id.tvExit).setOnClickListener(v -> {
                dialog.dismiss();
                finish();
            });
            dialog.show();
        }
    }

    @Override
    public final void onDestroy() {
        // Cleared only when instance still points here, since a newer editor may already have
        // replaced it.
        if (instance == this) instance = null;
        super.onDestroy();
    }
}

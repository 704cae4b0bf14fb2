/*
 * Full-screen viewer that grows an image out of the on-screen box of the view it was opened from,
 * and lets the user save it. show captures that view's drawable, screen position and size and adds
 * the fragment under a fixed tag; onViewCreated sets the box on ImageViewEx and expands it. Back
 * collapses the image, and once the collapse transform reports finished, hide removes the fragment
 * by the same tag. A save button and a long-press dialog both save the GIF if there is one,
 * otherwise the bitmap, asynchronously with a toast on the outcome.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.module.base.async.DeviceInfo;
import com.sydetec.dailycast.zeus.activity.BaseActivity;
import com.sydetec.dailycast.zeus.rx.WidgetEvent;
import com.sydetec.dailycast.zeus.utils.BitmapUtils;
import com.sydetec.dailycast.zeus.utils.LogUtil;
import com.sydetec.dailycast.zeus.utils.ToastUtils;
import com.sydetec.dailycast.zeus.widget.BottomListDialog;
import com.sydetec.dailycast.zeus.widget.ImageViewEx;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

public class ImageViewerFragment extends BaseScreenFragment implements ImageViewEx.OnTransformListener {

    /**
     * Holds the source view's top-left screen position, not a size; imageSizePair holds its width
     * and height.
     */
    private Point imageSize;
    private Drawable drawable;
    private Pair<Integer, Integer> imageSizePair;

    private ImageViewEx imageView;
    private View saveButton;
    /**
     * Still image used for saving: the bitmap behind the drawable, or a GIF's first frame.
     */
    private Bitmap bitmap;
    /**
     * The GifDrawable originally passed to setDrawable, not the started copy; saving prefers it
     * over bitmap.
     */
    private GifDrawable gifDrawable;

    public static void show(BaseActivity activity, ImageView view) {
        // Without a drawable there is nothing to show, so the call returns before starting any
        // transaction.
        if (activity == null || view == null || view.getDrawable() == null) {
            return;
        }
        ImageViewerFragment fragment = ImageViewerFragment.newInstance();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Drawable drawable = view.getDrawable();
        int[] screenLocation = new int[2];
        view.getLocationOnScreen(screenLocation);
        Point point = new Point(screenLocation[0], screenLocation[1]);
        // Width and height from the view's current layout; both are 0 if it has not been laid out
        // yet.
        Pair<Integer, Integer> imageSizePair = new Pair<>(view.getWidth(), view.getHeight());
        fragment.setImageInfo(point, imageSizePair);
        if (drawable != null) {
            fragment.setDrawable(drawable);
        }
        if (DeviceInfo.isLollipopOrLater()) {
        }
        // hide looks the viewer up by this tag, so both must use the same string.
        transaction.add(R.id.content_frame, fragment, "edition_image_viewer").commit();
    }

    public static void hide(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // Does nothing if the viewer was never added or has already been removed.
        Fragment fragment = fm.findFragmentByTag("edition_image_viewer");
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment).commit();
        }
    }

    public static ImageViewerFragment newInstance() {
        return new ImageViewerFragment();
    }

    public void setImageInfo(Point imageSize, Pair<Integer, Integer> imageSizePair) {
        this.imageSize = imageSize;
        this.imageSizePair = imageSizePair;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Each branch tries to build a separate drawable from the constant state so the viewer
        // does not share the source view's instance; if that fails the original is kept.
        if (drawable != null) {
            if (drawable instanceof GifDrawable) {
                Drawable.ConstantState state = drawable.getConstantState();
                if (state != null) {
                    GifDrawable gifDrawable = (GifDrawable) state.newDrawable();
                    if (gifDrawable != null) {
                        // The copy is started so it animates in the viewer, while gifDrawable
                        // below still points at the original.
                        gifDrawable.start();
                        this.drawable = gifDrawable;
                    }
                }
                this.gifDrawable = (GifDrawable) drawable;
            } else {
                Drawable.ConstantState state = drawable.getConstantState();
                if (state != null && state.newDrawable() != null) {
                    this.drawable = state.newDrawable();
                }
            }
        }
        // Unwraps Glide's squaring wrapper to the drawable it currently shows, so the bitmap
        // checks below can match it.
        if (this.drawable instanceof SquaringDrawable) {
            this.drawable = ((SquaringDrawable) this.drawable).getCurrent();
        }
        // Bitmap source is tried in this order: Glide bitmap, plain BitmapDrawable, then a GIF's
        // first frame. Any other type leaves bitmap unchanged.
        if (this.drawable instanceof GlideBitmapDrawable) {
            this.bitmap = ((GlideBitmapDrawable) this.drawable).getBitmap();
        } else if (this.drawable instanceof BitmapDrawable) {
            this.bitmap = ((BitmapDrawable) this.drawable).getBitmap();
        } else if (this.drawable instanceof GifDrawable) {
            this.bitmap = ((GifDrawable) this.drawable).getFirstFrame();
        }
    }

    @Override
    public String getScreenName() {
        return "ImageViewer";
    }

    @Override
    public boolean onBackPressed2(boolean doubleTap) {
        // Back is always consumed. The fragment stays until the collapse finishes and
        // onTransformFinished removes it.
        imageView.collapse();
        return true;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_image_viewer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        saveButton = findView(R.id.image_save);
        imageView = (ImageViewEx) findView(R.id.image_view);
        if (imageSizePair == null || imageSize == null) {
            // Recreated without the screen box captured in show, so there is nothing to expand from.
            hide((BaseActivity) getActivity());
            return;
        }
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
        // Box is width, height, then the screen x and y of the source view, which is the geometry
        // the expand starts from.
        imageView.setBox(imageSizePair.first, imageSizePair.second, imageSize.x, imageSize.y);
        imageView.expand();
        imageView.setOnTransformListener(this);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing when neither a bitmap nor a GIF could be taken from the
                // drawable.
                if (bitmap != null || gifDrawable != null) {
                    saveImage(bitmap, gifDrawable);
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when there is nothing to save leaves the long press unhandled.
                if (bitmap != null || gifDrawable != null) {
                    showSaveDialog(getActivity(), bitmap, gifDrawable);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onTransformFinished(int type) {
        LogUtil.logVerbose("ImageViewerFragment", "onTransformComplete type=" + type);
        // 2: the collapse transform has finished
        if (type == 2) {
            hide((BaseActivity) getActivity());
        }
    }

    private static void saveImage(Bitmap bitmap, GifDrawable drawable) {
        // A GIF is saved in preference to the bitmap when both are set.
        if (drawable != null) {
            BitmapUtils.saveGifAsync(drawable).subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(R.string.save_fail);
                }

                @Override
                public void onNext(String s) {
                    onPathSaved(s);
                }

                public void onPathSaved(String path) {
                    // A null or empty path from the save is reported as a failure; a real path is
                    // reported as success and the file is passed to scanFile.
                    if (!TextUtils.isEmpty(path)) {
                        ToastUtils.showToast(R.string.save_success);
                        BitmapUtils.scanFile(DailyCastApplication.getAppContext(), new File(path));
                    } else {
                        ToastUtils.showToast(R.string.save_fail);
                    }
                }
            });
        } else if (bitmap != null) {
            BitmapUtils.saveBitmapAsync(bitmap).subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(R.string.save_fail);
                }

                @Override
                public void onNext(String s) {
                    onPathSaved(s);
                }

                public void onPathSaved(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        ToastUtils.showToast(R.string.save_success);
                        BitmapUtils.scanFile(DailyCastApplication.getAppContext(), new File(path));
                    } else {
                        ToastUtils.showToast(R.string.save_fail);
                    }
                }
            });
        }
    }

    public static void showSaveDialog(Activity activity, Bitmap bitmap, GifDrawable drawable) {
        // Shows no dialog when there is nothing to save.
        if (activity == null || (bitmap == null && drawable == null)) {
            return;
        }
        final BottomListDialog dialog = new BottomListDialog(activity, null);
        List<BottomListDialog.BottomListItem> items = new ArrayList<>();
        // The subscriber below matches this "save" label to decide whether to save.
        BottomListDialog.BottomListItem saveItem = BottomListDialog.createItem("save",
                activity.getString(R.string.save_pic));
        items.add(saveItem);
        dialog.setItems(items);
        BottomListDialog.createObservable(dialog).subscribe(new Action1<WidgetEvent>() {
            @Override
            public void call(WidgetEvent widgetEvent) {
                // Every event closes the dialog; only the save item also saves the image.
                if (widgetEvent.isCancelled()) {
                    dialog.dismiss();
                } else {
                    if (TextUtils.equals(widgetEvent.getAction().label, "save")) {
                        saveImage(bitmap, drawable);
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}

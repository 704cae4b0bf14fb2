/*
 * Turns a mixed list of edition items, users and Taboola ads into RecyclerView rows.
 * getItemViewType looks at each model's class and, for an EditionItem, at its type, subType and
 * style to pick one of the private view-type codes. createItemViewHolder inflates the layout and
 * holder for that code, and bindItemViewHolder then casts the holder by model class and calls its
 * bind. The three methods must stay in step, because binding casts without checking: a holder made
 * for a code has to accept the model class that produced that code. Most holders create a view
 * model on first bind, reuse it on later binds by swapping the item, and return it from
 * getPresenter for card lifecycle calls.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ListItemTaboolaEditionBinding;
import com.sydetec.dailycast.binding.ViewEditionCoverBinding;
import com.sydetec.dailycast.binding.ViewEditionImageBinding;
import com.sydetec.dailycast.binding.ViewEditionPurchaseBinding;
import com.sydetec.dailycast.binding.SeeAllDescriptionBinding;
import com.sydetec.dailycast.binding.SeeAllTitleBinding;
import com.sydetec.dailycast.binding.TextBodyBinding;
import com.sydetec.dailycast.binding.TextDescriptionBinding;
import com.sydetec.dailycast.binding.TextFootnoteBinding;
import com.sydetec.dailycast.binding.TextFootnoteEndingWordBinding;
import com.sydetec.dailycast.binding.TextHeadingBinding;
import com.sydetec.dailycast.binding.TextHeadingSubtitleBinding;
import com.sydetec.dailycast.binding.TitleBinding;
import com.sydetec.dailycast.binding.ViewEditionUserBinding;
import com.sydetec.dailycast.binding.ViewEditionVideoBinding;
import com.sydetec.dailycast.zeus.card2.CardActionHandler2;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.card2.EditionHeaderHandler;
import com.sydetec.dailycast.zeus.card2.EditionItemViewModel;
import com.sydetec.dailycast.zeus.card2.TaboolaAdPresenter;
import com.sydetec.dailycast.zeus.contract.EditionContract;
import com.sydetec.dailycast.zeus.fragment.ImageViewerFragment;
import com.sydetec.dailycast.zeus.model.EditionItem;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.TaboolaAd;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.presenter.EditionPresenter;
import com.sydetec.dailycast.zeus.utils.ColorPalette;
import com.sydetec.dailycast.zeus.utils.LogUtil;
import com.sydetec.dailycast.zeus.widget.EditionReSizeImageView;

import java.util.List;

/**
 * Adapter for edition view of the feed.
 */
public class EditionAdapter extends BaseFeedAdapter {

    /**
     * View-type codes 101 to 122, returned by getItemViewType and switched on in
     * createItemViewHolder. The three image codes share one layout and holder. The gap, separator
     * and footer-space codes all use GapViewHolder, each with its own layout.
     */
    private static final int VIEW_EDITION_VIDEO = 101;
    private static final int VIEW_EDITION_IMAGE_HORIZONTAL = 102;
    private static final int VIEW_EDITION_IMAGE_SQUARE = 103;
    private static final int VIEW_EDITION_IMAGE_VERTICAL = 104;
    private static final int VIEW_EDITION_TEXT_HEADING = 105;
    private static final int VIEW_EDITION_TEXT_SUBTITLE = 106;
    private static final int VIEW_EDITION_TEXT_DESCRIPTION = 107;
    private static final int VIEW_EDITION_TEXT_FOOTNOTE = 108;
    private static final int VIEW_EDITION_TEXT_FOOTNOTE_ENDINGWORD = 109;
    private static final int VIEW_EDITION_TEXT_BODY = 110;
    private static final int VIEW_EDITION_GAP1 = 111;
    private static final int VIEW_EDITION_GAP2 = 112;
    private static final int VIEW_EDITION_GAP_SEPARATOR = 113;
    private static final int VIEW_EDITION_COVER = 114;
    private static final int VIEW_EDITION_TITLE = 115;
    private static final int VIEW_EDITION_SEE_ALL_TITLE = 116;
    private static final int VIEW_EDITION_DIVIDER = 117;
    private static final int VIEW_EDITION_USER = 118;
    private static final int VIEW_EDITION_SEE_ALL_DESC = 119;
    private static final int VIEW_EDITION_FOOTER_SPACE = 120;
    private static final int VIEW_EDITION_PURCHASE = 121;
    private static final int VIEW_TABOOLA_EDITION = 122;

    /**
     * The view handed in at construction. Video, user and purchase holders wrap it in a
     * CardActionHandler2. ImageViewHolder adds its click handlers only when this is an
     * EditionPresenter, and then asks it for the host Activity.
     */
    private EditionContract.EditionView listener;

    public EditionAdapter(EditionContract.EditionView listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every branch of the switch, default included, assigns holder, so a holder is always
        // returned.
        PresenterViewHolder holder;
        LayoutInflater inflater;
        // Each inflate passes attachToRoot false, because RecyclerView adds the item view to the
        // parent itself; attaching here would give the view a parent twice.
        switch (viewType) {
            case VIEW_EDITION_COVER:
                ViewEditionCoverBinding bindingCover = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_edition_cover, parent, false);
                holder = new CoverViewHolder(bindingCover);
                break;
            case VIEW_EDITION_TITLE:
                TitleBinding bindingTitle = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_edition_title, parent, false);
                holder = new TitleViewHolder(bindingTitle);
                break;
            case VIEW_EDITION_VIDEO:
                ViewEditionVideoBinding bindingVideo = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_edition_video, parent, false);
                holder = new VideoViewHolder(bindingVideo);
                break;
            case VIEW_EDITION_GAP1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_edition_gap1, parent, false);
                holder = new GapViewHolder(view);
                break;
            case VIEW_EDITION_GAP2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_edition_gap2, parent, false);
                holder = new GapViewHolder(view);
                break;
            case VIEW_EDITION_GAP_SEPARATOR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_edition_gap_separator, parent, false);
                holder = new GapViewHolder(view);
                break;
            // The three image codes build the same holder, but as separate view types RecyclerView
            // keeps them in separate recycling pools. A horizontal image's view is therefore only
            // reused for another horizontal image.
            case VIEW_EDITION_IMAGE_HORIZONTAL:
            case VIEW_EDITION_IMAGE_SQUARE:
            case VIEW_EDITION_IMAGE_VERTICAL:
                ViewEditionImageBinding bindingImage = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_edition_image, parent, false);
                holder = new ImageViewHolder(bindingImage);
                break;
            case VIEW_EDITION_DIVIDER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_edition_divider, parent, false);
                holder = new DividerViewHolder(view);
                break;
            case VIEW_EDITION_TEXT_FOOTNOTE:
                TextFootnoteBinding bindingFootnote = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_edition_text_footnote, parent, false);
                holder = new FootnoteViewHolder(bindingFootnote);
                break;
            case VIEW_EDITION_TEXT_FOOTNOTE_ENDINGWORD:
                TextFootnoteEndingWordBinding bindingFootnoteEnd = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_edition_text_footnote_endingword, parent, false);
                holder = new FootnoteEndingWordViewHolder(bindingFootnoteEnd);
                break;
            case VIEW_EDITION_USER:
                ViewEditionUserBinding userBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_edition_user, parent, false);
                holder = new UserViewHolder(userBinding);
                break;
            case VIEW_EDITION_TEXT_HEADING:
                inflater = LayoutInflater.from(parent.getContext());
                TextHeadingBinding headingBinding = DataBindingUtil.inflate(inflater, R.layout.view_edition_text_heading, parent, false);
                holder = new HeadingViewHolder(headingBinding);
                break;
            case VIEW_EDITION_TEXT_SUBTITLE:
                inflater = LayoutInflater.from(parent.getContext());
                TextHeadingSubtitleBinding subtitleBinding = DataBindingUtil.inflate(inflater, R.layout.view_edition_text_heading_subtitle, parent, false);
                holder = new HeadingSubtitleViewHolder(subtitleBinding);
                break;
            case VIEW_EDITION_TEXT_DESCRIPTION:
                inflater = LayoutInflater.from(parent.getContext());
                TextDescriptionBinding descriptionBinding = DataBindingUtil.inflate(inflater, R.layout.view_edition_text_description, parent, false);
                holder = new DescriptionViewHolder(descriptionBinding);
                break;
            case VIEW_EDITION_TEXT_BODY:
                inflater = LayoutInflater.from(parent.getContext());
                TextBodyBinding bodyBinding = DataBindingUtil.inflate(inflater, R.layout.view_edition_text_body, parent, false);
                holder = new BodyViewHolder(bodyBinding);
                break;
            case VIEW_EDITION_SEE_ALL_TITLE:
                inflater = LayoutInflater.from(parent.getContext());
                SeeAllTitleBinding seeAllTitleBinding = DataBindingUtil.inflate(inflater, R.layout.view_edition_see_all_title, parent, false);
                holder = new SeeAllTitleViewHolder(seeAllTitleBinding);
                break;
            case VIEW_EDITION_SEE_ALL_DESC:
                inflater = LayoutInflater.from(parent.getContext());
                SeeAllDescriptionBinding seeAllDescBinding = DataBindingUtil.inflate(inflater, R.layout.view_edition_see_all_desc, parent, false);
                holder = new SeeAllDescViewHolder(seeAllDescBinding);
                break;
            case VIEW_EDITION_PURCHASE:
                inflater = LayoutInflater.from(parent.getContext());
                ViewEditionPurchaseBinding purchaseBinding = DataBindingUtil.inflate(inflater, R.layout.view_edition_purchase, parent, false);
                holder = new PurchaseViewHolder(purchaseBinding);
                break;
            case VIEW_EDITION_FOOTER_SPACE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_edition_footer_space, parent, false);
                holder = new GapViewHolder(view);
                break;

            case VIEW_TABOOLA_EDITION:
                inflater = LayoutInflater.from(parent.getContext());
                ListItemTaboolaEditionBinding taboolaEditionBinding = DataBindingUtil.inflate(inflater, R.layout.list_item_taboola_edition, parent, false);
                holder = new TaboolaViewHolder(taboolaEditionBinding);
                break;

            // Any code not listed above gets an empty layout. EmptyViewHolder is a
            // BaseItemViewHolder, so an EditionItem row that lands here still passes the cast in
            // bindItemViewHolder and binds to nothing.
            default:
                LogUtil.logInfo("EditionAdapter", "onCreateItemViewHolder error");
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty, parent, false);
                holder = new EmptyViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the model's class, not on the view type. Every code getItemViewType
        // derives from an EditionItem's type names a BaseItemViewHolder subclass, so the first
        // cast holds for those rows. Models of any other class are not bound, and their holder
        // keeps whatever it showed before.
        IModel item = getItem(position);
        if (item instanceof EditionItem) {
            EditionItem editionItem = (EditionItem) item;
            ((BaseItemViewHolder) holder).bind(editionItem);
        } else if (item instanceof User) {
            User user = (User) item;
            ((UserViewHolder) holder).bind(user);
        } else if (item instanceof TaboolaAd) {
            TaboolaAd ad = (TaboolaAd) item;
            ((TaboolaViewHolder) holder).bind(ad);
        }
    }

    @Override
    public int getItemViewType(int position) {
        IModel item = getItem(position);
        if (item instanceof EditionItem) {
            EditionItem editionItem = (EditionItem) item;
            // An EditionItem with no type takes the base adapter's view type without logging.
            if (editionItem.type == null) {
                return super.getItemViewType(position);
            }

            switch (editionItem.type) {
                case COVER:
                    return VIEW_EDITION_COVER;
                case DIVIDER:
                    return VIEW_EDITION_DIVIDER;
                case SEE_ALL_TITLE:
                    return VIEW_EDITION_SEE_ALL_TITLE;
                case SEE_ALL_DESC:
                    return VIEW_EDITION_SEE_ALL_DESC;
                // An IMAGE item whose subType is none of the three shapes (for example null)
                // leaves the switch through the break and takes the base adapter's type at the end
                // of the method.
                case IMAGE:
                    if (editionItem.subType == EditionItem.EditionItemSubType.HORIZONTAL) {
                        return VIEW_EDITION_IMAGE_HORIZONTAL;
                    } else if (editionItem.subType == EditionItem.EditionItemSubType.SQUARE) {
                        return VIEW_EDITION_IMAGE_SQUARE;
                    } else if (editionItem.subType == EditionItem.EditionItemSubType.VERTICAL) {
                        return VIEW_EDITION_IMAGE_VERTICAL;
                    }
                    break;
                // An unknown or null style on a GAP item falls back to GAP1, the same as an
                // explicit GAP1.
                case GAP:
                    if (editionItem.style == EditionItem.EditionItemStyle.GAP1) {
                        return VIEW_EDITION_GAP1;
                    } else if (editionItem.style == EditionItem.EditionItemStyle.GAP2) {
                        return VIEW_EDITION_GAP2;
                    } else if (editionItem.style == EditionItem.EditionItemStyle.SEPARATOR) {
                        return VIEW_EDITION_GAP_SEPARATOR;
                    } else {
                        return VIEW_EDITION_GAP1;
                    }
                case VIDEO:
                    return VIEW_EDITION_VIDEO;
                case TITLE:
                    return VIEW_EDITION_TITLE;
                // The subType picks the text kind, and style only refines HEADING and FOOTNOTE.
                // For example, subType HEADING with style SUBTITLE gives
                // VIEW_EDITION_TEXT_SUBTITLE, and with any other style gives
                // VIEW_EDITION_TEXT_HEADING. Subtype BODY gives VIEW_EDITION_TEXT_BODY whatever
                // its style.
                case TEXT:
                    if (editionItem.subType == EditionItem.EditionItemSubType.HEADING) {
                        if (editionItem.style == EditionItem.EditionItemStyle.HEADING) {
                            return VIEW_EDITION_TEXT_HEADING;
                        } else if (editionItem.style == EditionItem.EditionItemStyle.SUBTITLE) {
                            return VIEW_EDITION_TEXT_SUBTITLE;
                        } else {
                            return VIEW_EDITION_TEXT_HEADING;
                        }
                    } else if (editionItem.subType == EditionItem.EditionItemSubType.DESCRIPTION) {
                        return VIEW_EDITION_TEXT_DESCRIPTION;
                    } else if (editionItem.subType == EditionItem.EditionItemSubType.BODY) {
                        return VIEW_EDITION_TEXT_BODY;
                    } else if (editionItem.subType == EditionItem.EditionItemSubType.FOOTNOTE) {
                        if (editionItem.style == EditionItem.EditionItemStyle.FOOTNOTE) {
                            return VIEW_EDITION_TEXT_FOOTNOTE;
                        } else if (editionItem.style == EditionItem.EditionItemStyle.ENDINGWORD) {
                            return VIEW_EDITION_TEXT_FOOTNOTE_ENDINGWORD;
                        } else {
                            return VIEW_EDITION_TEXT_FOOTNOTE;
                        }
                    } else {  // Others
                        if (editionItem.style == EditionItem.EditionItemStyle.GAP1) {
                            return VIEW_EDITION_GAP1;
                        } else if (editionItem.style == EditionItem.EditionItemStyle.GAP2) {
                            return VIEW_EDITION_GAP2;
                        } else if (editionItem.style == EditionItem.EditionItemStyle.SEPARATOR) {
                            return VIEW_EDITION_GAP_SEPARATOR;
                        } else {
                            return VIEW_EDITION_GAP1;
                        }
                    }
                // Every path through the TEXT case returns, so control never falls through into
                // PURCHASE.
                case PURCHASE:
                    return VIEW_EDITION_PURCHASE;
                case FOOTER_SPACE:
                    return VIEW_EDITION_FOOTER_SPACE;

                default:
                    // Types with no case here are logged and then go on to the base adapter's view
                    // type at the end.
                    LogUtil.logVerbose("Edition", "getItemViewType error pos=" + position + "; model=" + editionItem);
            }
        } else if (item instanceof User) {
            return VIEW_EDITION_USER;
        } else if (item instanceof TaboolaAd) {
            return VIEW_TABOOLA_EDITION;
        }

        return super.getItemViewType(position);
    }

    /**
     * Returns the index of the first TaboolaAd in the list, skipping null entries. It returns -1
     * when the list is null or holds no ad. For example, [EditionItem, User, TaboolaAd] gives 2.
     */
    public int ensureItems() {
        if (getItems() != null) {
            for (int i = 0; i < getItems().size(); i++) {
                IModel item = getItems().get(i);
                if (item != null) {
                    if (item instanceof TaboolaAd) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first EditionItem whose id equals the given id, or -1 for a null or
     * empty id, a null list or no match. Users and ads are never matched. TextUtils.equals lets
     * items with a null id be compared without throwing.
     */
    public int findPositionById(String id) {
        if (TextUtils.isEmpty(id)) return -1;
        int index = -1;
        List<IModel> items = getItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                IModel item = items.get(i);
                if (item instanceof EditionItem) {
                    EditionItem editionItem = (EditionItem) item;
                    if (TextUtils.equals(editionItem.id, id)) {
                        index = i;
                        break;
                    }
                }
            }
        }

        return index;
    }

    /**
     * Common type for every holder that takes an EditionItem, so bindItemViewHolder can call bind
     * without knowing the concrete holder.
     */
    public abstract class BaseItemViewHolder extends PresenterViewHolder {

        public BaseItemViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(EditionItem item);
    }

    /**
     * On first bind it creates an EditionItemViewModel and stores it in the binding. After
     * recycling, setItem swaps the item into that same object, so the presenter returned from
     * getPresenter stays the same for the life of the holder.
     */
    public class CoverViewHolder extends BaseItemViewHolder {

        private ViewEditionCoverBinding binding;

        public CoverViewHolder(ViewEditionCoverBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(EditionItem item) {
            if (binding.getModel() == null) {
                binding.setModel(new EditionItemViewModel(item));
            } else {
                binding.getModel().setItem(item);
            }
        }

        /**
         * Returns null until the first bind has set the model.
         */
        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getModel() : null;
        }
    }

    /**
     * Same create-once, then setItem pattern as CoverViewHolder, with the view model held in the
     * binding's data variable.
     */
    public class TitleViewHolder extends BaseItemViewHolder {

        private TitleBinding binding;

        public TitleViewHolder(TitleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(EditionItem item) {
            if (binding.getData() == null) {
                binding.setData(new EditionItemViewModel(item));
            } else {
                binding.getData().setItem(item);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getData() : null;
        }
    }

    /**
     * Same create-once, then setItem pattern, holding the view model in the binding's data
     * variable.
     */
    public class SeeAllTitleViewHolder extends BaseItemViewHolder {

        private SeeAllTitleBinding binding;

        public SeeAllTitleViewHolder(SeeAllTitleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(EditionItem item) {
            if (binding.getData() == null) {
                binding.setData(new EditionItemViewModel(item));
            } else {
                binding.getData().setItem(item);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getData() : null;
        }
    }

    /**
     * Same create-once, then setItem pattern as the see-all title holder, over the description
     * layout.
     */
    public class SeeAllDescViewHolder extends BaseItemViewHolder {

        private SeeAllDescriptionBinding binding;

        public SeeAllDescViewHolder(SeeAllDescriptionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(EditionItem item) {
            if (binding.getData() == null) {
                binding.setData(new EditionItemViewModel(item));
            } else {
                binding.getData().setItem(item);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getData() : null;
        }
    }

    public class VideoViewHolder extends BaseItemViewHolder {

        private ViewEditionVideoBinding binding;

        public VideoViewHolder(ViewEditionVideoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The action handler is created only alongside the first view model. Later binds keep it,
         * since listener is fixed for the adapter's lifetime.
         */
        @Override
        public void bind(EditionItem item) {
            if (binding.getItem() == null) {
                binding.setItem(new EditionItemViewModel(item));
                binding.setHandler(new CardActionHandler2(listener));
            } else {
                binding.getItem().setItem(item);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getItem() : null;
        }
    }

    public class ImageViewHolder extends BaseItemViewHolder {

        private ViewEditionImageBinding binding;

        public ImageViewHolder(ViewEditionImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;


        }

        /**
         * Loads item.image into the resizing image view and paints a solid background behind it.
         * The background is ColorPalette.COLORS[0] when defaultBgColor is null or empty. A
         * non-empty defaultBgColor must be a string Color.parseColor accepts, such as "#RRGGBB";
         * otherwise parseColor throws IllegalArgumentException.
         */
        @Override
        public void bind(final EditionItem item) {
            final EditionReSizeImageView imageView = binding.imageView;
            // setData is called even for a null item. The image load and the background only run
            // when the item is non-null.
            imageView.setData(item);
            if (item != null) {
                imageView.loadImage(item.image);

                Drawable drawable;
                if (TextUtils.isEmpty(item.defaultBgColor)) {
                    drawable = new ColorDrawable(Color.parseColor(ColorPalette.COLORS[0]));
                } else {
                    drawable = new ColorDrawable(Color.parseColor(item.defaultBgColor));
                }
                imageView.setBackground(drawable);
            }

            // listener is the same for every bind, so either every image row gets click and
            // long-click handlers or none does. Re-binding a recycled holder replaces the previous
            // handlers.
            if (listener instanceof EditionPresenter) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageViewerFragment.show(listener.getHostActivity(), imageView);
                    }
                });

                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Pulls a bitmap out of whatever drawable the image view holds. A
                        // SquaringDrawable is first unwrapped to its current drawable. Bitmap
                        // drawables yield their bitmap, and a GIF yields its first frame plus the
                        // GifDrawable itself. When there is no drawable, or it is of another kind,
                        // the handler returns false so the long press is not consumed.
                        Bitmap bitmap = null;
                        com.bumptech.glide.load.resource.gif.GifDrawable dr = null;
                        Drawable drawable = imageView.getDrawable();
                        if (drawable == null) return false;

                        if (drawable instanceof com.bumptech.glide.request.target.SquaringDrawable) {
                            drawable = ((com.bumptech.glide.request.target.SquaringDrawable) drawable).getCurrent();
                        }

                        if (drawable instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) {
                            bitmap = ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) drawable).getBitmap();
                        } else if (drawable instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) drawable).getBitmap();
                        } else if (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                            bitmap = ((com.bumptech.glide.load.resource.gif.GifDrawable) drawable).getFirstFrame();
                            dr = ((com.bumptech.glide.load.resource.gif.GifDrawable) drawable);
                        }
                        if (bitmap != null || dr != null) {
                            // The cast needs the image view's context to be an Activity; a wrapped
                            // context would throw ClassCastException here.
                            ImageViewerFragment.showSaveDialog((Activity) imageView.getContext(), bitmap, dr);
                            return true;
                        }
                        return false;
                    }
                });
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getModel() : null;
        }
    }

    /**
     * Shared by the gap1, gap2, separator and footer-space layouts. It has nothing to bind and no
     * presenter.
     */
    public class GapViewHolder extends BaseItemViewHolder {

        public GapViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(EditionItem item) {
            // do nothing
        }

        @Override
        protected CardLifecycle getPresenter() {
            return null;
        }
    }

    /**
     * Static divider row: nothing to bind and no presenter.
     */
    public class DividerViewHolder extends BaseItemViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(EditionItem item) {
            // do nothing
        }

        @Override
        protected CardLifecycle getPresenter() {
            return null;
        }
    }

    public class FootnoteViewHolder extends BaseItemViewHolder {

        private TextFootnoteBinding binding;

        public FootnoteViewHolder(TextFootnoteBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Writes item.content straight into the text view rather than through a view model; item
         * must be non-null.
         */
        @Override
        public void bind(EditionItem item) {
            binding.text.setText(item.content);
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getData() : null;
        }
    }

    public class FootnoteEndingWordViewHolder extends BaseItemViewHolder {

        private TextFootnoteEndingWordBinding binding;

        /**
         * Same direct text write as FootnoteViewHolder, over the ending-word layout.
         */
        public FootnoteEndingWordViewHolder(TextFootnoteEndingWordBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(EditionItem item) {
            binding.text.setText(item.content);
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getData() : null;
        }
    }

    /**
     * Holder for unknown view codes. Binding does nothing and it has no presenter.
     */
    public class EmptyViewHolder extends BaseItemViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(EditionItem item) {
            //empty
        }

        @Override
        protected CardLifecycle getPresenter() {
            return null;
        }
    }

    /**
     * Extends PresenterViewHolder rather than BaseItemViewHolder because it binds a User.
     * bindItemViewHolder casts to this class directly for User rows.
     */
    public class UserViewHolder extends PresenterViewHolder {

        private ViewEditionUserBinding binding;

        public UserViewHolder(ViewEditionUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * First bind builds the view model from the User and attaches an action handler. Later
         * binds only swap in the new user through setCaster.
         */
        public void bind(User user) {
            if (binding.getItem() == null) {
                binding.setItem(new EditionItemViewModel(user));
                binding.setHandler(new CardActionHandler2(listener));
            } else {
                binding.getItem().setCaster(user);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getItem() : null;
        }
    }

    public class PurchaseViewHolder extends BaseItemViewHolder {
        private ViewEditionPurchaseBinding binding;

        public PurchaseViewHolder(ViewEditionPurchaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Same pattern as VideoViewHolder: the view model and handler are created together once,
         * then only the item is swapped.
         */
        @Override
        public void bind(EditionItem item) {
            if (binding.getModel() == null) {
                binding.setModel(new EditionItemViewModel(item));
                binding.setHandler(new CardActionHandler2(listener));
            } else {
                binding.getModel().setItem(item);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getModel() : null;
        }
    }

    public class HeadingViewHolder extends BaseItemViewHolder {

        private TextHeadingBinding binding;

        public HeadingViewHolder(TextHeadingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Writes item.content straight into the heading text view; item must be non-null.
         */
        @Override
        public void bind(EditionItem item) {
            binding.text.setText(item.content);
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getData() : null;
        }
    }

    public class HeadingSubtitleViewHolder extends BaseItemViewHolder {

        private TextHeadingSubtitleBinding binding;

        public HeadingSubtitleViewHolder(TextHeadingSubtitleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Writes item.content straight into the subtitle text view; item must be non-null.
         */
        @Override
        public void bind(EditionItem item) {
            binding.text.setText(item.content);
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getData() : null;
        }
    }

    public class DescriptionViewHolder extends BaseItemViewHolder {

        private TextDescriptionBinding binding;

        public DescriptionViewHolder(TextDescriptionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Writes item.content straight into the description text view; item must be non-null.
         */
        @Override
        public void bind(EditionItem item) {
            binding.text.setText(item.content);
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getData() : null;
        }
    }

    public class BodyViewHolder extends BaseItemViewHolder {
        private TextBodyBinding binding;

        public BodyViewHolder(TextBodyBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Writes item.content straight into the body text view; item must be non-null.
         */
        @Override
        public void bind(EditionItem item) {
            binding.text.setText(item.content);
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getData() : null;
        }
    }

    public class TaboolaViewHolder extends PresenterViewHolder {
        private ListItemTaboolaEditionBinding binding;

        public TaboolaViewHolder(ListItemTaboolaEditionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * An ad with a null or empty name is skipped entirely, so a recycled holder keeps the
         * previous ad's content. The first named ad creates the presenter and header handler, and
         * later ones go through setAd on that same presenter.
         */
        public void bind(TaboolaAd item) {
            if (!TextUtils.isEmpty(item.name)) {
                if (binding.getContent() == null) {
                    binding.setContent(new TaboolaAdPresenter(item));
                    binding.setHeader(new EditionHeaderHandler());
                } else {
                    binding.getContent().setAd(item);
                }
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getContent() : null;
        }
    }
}

/*
 * Shows a discounted subscription offer for one product and lets the user buy it. loadContent
 * refreshes purchases and watches the membership level. A PRO level sends the user to the store
 * screen. Any other level calls displayPurchaseUi, which fills the benefits list and wires the
 * purchase button and the banner to buyProduct. The two observer registrations are held in fields
 * so that a new level update and onViewDestroyed can dispose of them. A null product makes the
 * screen go back without registering anything.
 */
package com.dalralix.zombiesrunclient.discount;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.listview.LayoutRowAdapter;
import com.dalralix.listview.ViewDataBinder;
import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.MainApplication;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipBenefits;
import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipLevelUpgradeBenefits;
import com.dalralix.zombiesrunclient.managers.subscriptions.MembershipManager;
import com.dalralix.zombiesrunclient.managers.subscriptions.Product;
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.FragmentController;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.StoreFragmentController;
import com.dalralix.zombiesrunclient.utils.DrawableCompatTint;

import java.util.List;

public class DiscountSubscriptionFragmentController extends FragmentController
{
    /**
     * Registration for membership-level updates. It is set only when a product exists and is
     * disposed in onViewDestroyed.
     */
    private Disposable membershipLevelObserver;
    /**
     * Registration for the benefits content. It is replaced on each non-PRO level update, and the
     * level observer disposes of the old one first so registrations do not pile up on the list
     * view.
     */
    private Disposable membershipBenefitsObserver;
    /**
     * The product whose price is shown and which both tap targets buy. Null means there is nothing
     * to offer.
     */
    private Product product;
    public DiscountSubscriptionFragmentController(Product product)
    {
        super(MainApplication.getEnvironment(), "subscription_discount");
        // Lets this controller handle toolbar actions itself rather than take the default
        // behaviour.
        setToolbarActionOverride(true);
        this.product = product;
    }

    @Override
    protected int getRootLayoutId()
    {
        return R.layout.discount_subscription_purchase;
    }

    @Override
    protected void loadContent(DelegatedFragment fragment, final View frameLayout, final Context context, final Environment environment)
    {
        setTitle(context.getString(R.string.subs_non_pro_title));
        // The product is checked before anything is registered, so onViewDestroyed may later find
        // both observer fields still null.
        if(product != null)
        {

            // Purchases are refreshed before the level is observed, so the level the observer sees
            // can take in recent purchases.
            environment.getMembershipManager().updatePurchases();

            membershipLevelObserver = environment.getMembershipManager().getMembershipLevel().addObserverImmediate(new Observer<MembershipManager.MEMBERSHIP_LEVEL>()
            {
                @Override
                public void observe(MembershipManager.MEMBERSHIP_LEVEL membershipLevel)
                {
                    // Each level change drops the previous benefits registration before
                    // displayPurchaseUi may create another.
                    if(membershipBenefitsObserver != null)
                    {
                        membershipBenefitsObserver.dispose();
                    }
                    // A user who is already PRO has no use for the discount, so the screen is
                    // replaced by the store; otherwise the offer UI is built again.
                    if(membershipLevel == MembershipManager.MEMBERSHIP_LEVEL.PRO)
                    {
                        environment.goToFragment(new StoreFragmentController(environment), true);
                    }
                    else
                    {
                        displayPurchaseUi(frameLayout, environment);
                    }
                }
            });
        }
        else
        {
            // Without a product there is nothing to sell, so the controller leaves the screen at
            // once.
            onBackPressed();
        }
    }

    /**
     * Fills the benefits list and makes the purchase button and the banner start the same purchase
     * of product. It can run once per non-PRO level update, and each run registers a fresh
     * benefits observer.
     */
    private void displayPurchaseUi(final View frameLayout, final Environment environment)
    {
        final ListView listView = frameLayout.findViewById(R.id.discountBenefitsList);
        // The benefits observer is registered weakly against the list view, and each update
        // arrives paired with that view.
        membershipBenefitsObserver = environment.getContentManager().getMembershipBenefits().addWeakObserverImmediate(listView, new Observer<Pair<ListView, MembershipBenefits>>()
        {
            @Override
            public void observe(Pair<ListView, MembershipBenefits> listViewMembershipBenefitsPair)
            {
               // Work is done only while the pair still carries the list view.
               if(listViewMembershipBenefitsPair.first != null)
               {
                   // Only the free level's upgrade benefits become rows, that is, what upgrading
                   // from free would unlock.
                   List<MembershipLevelUpgradeBenefits> rows = listViewMembershipBenefitsPair.second.getFreeLevelBenefits().getUpgradeBenefits();
                   // A null or empty benefit list leaves whatever adapter the list already has.
                   if((rows != null) && (!rows.isEmpty()))
                   {
                       // Each benefit is drawn with the upgrade row layout, and the binder below
                       // fills its title, caption and icon.
                       LayoutRowAdapter adapter = new LayoutRowAdapter<>(listViewMembershipBenefitsPair.first.getContext(), rows, R.layout.zr4_store_benefit_upgrade_row, new ViewDataBinder<MembershipLevelUpgradeBenefits>()
                       {
                           @Override
                           public void bind(View inView, MembershipLevelUpgradeBenefits inItem)
                           {
                               {
                                   {
                                       {
                                           TextView textView = inView.findViewById(R.id.row_title);
                                           textView.setText(inItem.getTitle());
                                       }
                                       {
                                           TextView textView = inView.findViewById(R.id.row_caption);
                                           textView.setText(inItem.getCaption());
                                       }

                                       {
                                           FileHandle iconHandle = inItem.getIcon();
                                           // Rows without an icon handle skip the Glide load and
                                           // keep the layout's own image.
                                           if(iconHandle != null)
                                           {
                                               Glide.with(inView.getContext())
                                                       .load(iconHandle)
                                                       .into(((ImageView) inView.findViewById(R.id.row_icon)));
                                           }
                                       }
                                   }
                               }

                           }
                       });
                       listView.setAdapter(adapter);
                   }
               }
            }
        });

        final Button button = frameLayout.findViewById(R.id.discountSubscriptionPurchase);
        // The button is optional in the layout. If it is absent there is no price text and no tap
        // target, and the banner is the only way to buy.
        if(button != null)
        {
            // The product's price is put into the formatted button label.
            button.setText(frameLayout.getContext().getString(R.string.discount_subscription_purchase_button, product.getPrice()));
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // getFragment is called at tap time to get the hosting activity, which applies
                    // the overlay toolbar mode as a side effect.
                    environment.getMembershipManager().buyProduct(getFragment().getActivity(), product);
                }
            });
            // The button background is tinted with the mission-start colour.
            DrawableCompatTint.setTint(button, ContextCompat.getColor(frameLayout.getContext(), R.color.zr7_mission_start));
        }
        final View bannerView = frameLayout.findViewById(R.id.discountBanner);
        // The banner is also optional. When present it buys exactly like the button.
        if(bannerView != null)
        {
            bannerView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    environment.getMembershipManager().buyProduct(getFragment().getActivity(), product);
                }
            });
        }
    }

    /**
     * Returns the fragment from super.getFragment(true) and sets the overlay toolbar mode on every
     * call, including the calls made from the purchase taps.
     */
    @Override
    public com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment getFragment()
    {
        DelegatedFragment delegatedFragment = super.getFragment(true);
        delegatedFragment.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.OVERLAY);
        return delegatedFragment;
    }

    @Override
    public void onViewDestroyed()
    {
        // Both registrations are disposed after the base teardown. The null checks cover the
        // null-product path, where neither was created, and a first update that was PRO, which
        // leaves the benefits one unset.
        super.onViewDestroyed();
        if(membershipLevelObserver != null)
        {
            membershipLevelObserver.dispose();
        }
        if(membershipBenefitsObserver != null)
        {
            membershipBenefitsObserver.dispose();
        }
    }
}

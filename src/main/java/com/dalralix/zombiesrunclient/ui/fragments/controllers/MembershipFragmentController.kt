/*
 * Drives the membership screen: loadContent binds the layout's carousel, explanatory text,
 * purchase buttons, subscribed-app rows and restore links to streams from the screen model, and
 * each subscription is registered through addDisposable. The carousel uses an inner PagerAdapter
 * that inflates one page per carousel model and, when a page has an app icon, shows an app card
 * over a blurred copy of the page. A 7-second interval fake-drags the pager forward until the
 * ticks reach the page count or the main activity reports a first touch. Purchase buttons are
 * reused, added or trimmed to match each emitted list, and annual plans also show a monthly price.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZombiesRunMainActivity
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MembershipScreenModel
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.NumberFormat
import java.util.Currency
import java.util.concurrent.TimeUnit

class MembershipFragmentController constructor(
        val model: MembershipScreenModel,
        environment: Environment
) : FragmentController(environment, "membership") {
    /**
     * Set by the first touch event from the main activity; once true, the auto-advance stream
     * completes at its next tick.
     */
    private var didTouch = false

    /**
     * Until updateModels runs, models is empty, so getCount is 0 and the lateinit inflater is
     * never read.
     */
    private val adapter = object : PagerAdapter() {

        private var models: List<MembershipScreenModel.CarouselModel> = emptyList()
        private lateinit var inflater: LayoutInflater

        override fun getCount(): Int {
            return models.size
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            // instantiateItem returns the page view itself as its key, so identity comparison
            // matches a key to its page.
            return view === any
        }

        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            // A position past the list gets a bare placeholder View that is never added to the
            // collection.
            val model = models.getOrNull(position)
            if (model == null) {
                return View(collection.context)
            }
            val view = inflater.inflate(R.layout.zr8_membership_carousel_page, collection, false)
            // The position tag lets the carousel binding find this page again with findViewWithTag
            // and refresh it in place when new models arrive.
            view.tag = position
            view.contentDescription = model.title + " " + model.message

            // The page is added to the pager here, since instantiateItem must add its own view.
            collection.addView(view)
            updateView(view, model)

            val appCard = view.findViewById<CardView>(R.id.app_card)

            // The app card is shown only when the model has an icon; its title and message are set
            // only when present, otherwise the layout's own values stay.
            if (model.appIcon == null) {
                appCard!!.visibility = View.GONE
            } else {
                appCard!!.visibility = View.VISIBLE
                model.appIcon?.also { icon ->
                    view.findViewById<ImageView>(R.id.icon_app)!!.setImageResource(icon)
                }
                model.appTitle?.also { icon ->
                    view.findViewById<TextView>(R.id.title_app)!!.setText(icon)
                }
                model.appMessage?.also { icon ->
                    view.findViewById<TextView>(R.id.message_app)!!.setText(icon)
                }
                appCard!!.setOnClickListener(model.clickListener)

                val target = view.findViewById<ViewGroup>(R.id.carousel_page_layout)
                val blurView = view.findViewById<BlurView>(R.id.app_blur_view)
                // Blurs the page layout behind the card at radius 25 and marks the card's
                // transformation as fixed relative to that layout.
                blurView!!.setupWith(target!!)
                        .setBlurAlgorithm(RenderScriptBlur(collection.context))
                        .setBlurRadius(25f)
                        .setHasFixedTransformationMatrix(true)
            }

            return view
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            collection.removeView(view as View)
        }

        // Swaps the list and inflater and notifies the pager, which then reads the new count. The
        // default item position means pages already created are kept, so the carousel binding
        // redraws them itself.
        fun updateModels(models: List<MembershipScreenModel.CarouselModel>, inflater: LayoutInflater) {
            this.models = models
            this.inflater = inflater
            notifyDataSetChanged()
        }

        // Title and message also become the content descriptions of their text views.
        fun updateView(pageView: View, data: MembershipScreenModel.CarouselModel) {
            pageView.findViewById<ImageView>(R.id.image).also {
                it!!.setImageDrawable(ContextCompat.getDrawable(it!!.context, data.image))
            }
            pageView.findViewById<TextView>(R.id.title).also {
                it!!.setText(data.title)
                it!!.contentDescription = data.title
            }
            pageView.findViewById<TextView>(R.id.message).also {
                it!!.setText(data.message)
                it!!.contentDescription = data.message
            }
        }
    }

    init {
        this.setToolbarActionOverride(true)
    }

    override fun getFragment(): DelegatedFragment {
        // Applies overlay toolbar mode to the fragment the base controller returns.
        return super.getFragment().apply {
            this.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.OVERLAY)
        }
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_membership)
    }

    /**
     * Each bind step looks up its own views in the inflated layout and, apart from bindDebug,
     * subscribes to one or more model streams.
     */
    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val inflater = LayoutInflater.from(context)

        bindCarousel(view, inflater)
        bindAboveButtons(view)
        bindPurchaseButtons(view, inflater)
        bindSubscribed(view)
        bindRestore(view)
        bindDebug(view, environment)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr8_membership_screen
    }

    private fun bindAboveButtons(view: View) {
        val textView = view.findViewById<TextView>(R.id.above_button_text)

        // The text is a string resource parsed as compact HTML. An emission without text changes
        // only visibility, so the previous text stays.
        addDisposable(model.aboveTextVisibilityFlow.subscribe {
            it.text?.also { text ->
                textView!!.text = HtmlCompat.fromHtml(view.context.getString(text), HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
            textView!!.visibility = it.visibility
        })
    }

    private fun bindCarousel(view: View, inflater: LayoutInflater) {
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        viewPager!!.adapter = adapter
        // Cancels the normal slide so the pages cross-fade in place: a page between -1 and 1 is
        // shifted back by its own offset and fades with distance. For example, at 0.3 translationX
        // is -0.3 × width and alpha is 0.7. Pages at or beyond ±1 are pushed a further width away
        // and hidden.
        viewPager!!.setPageTransformer(false, ViewPager.PageTransformer { page, position ->
            when {
                position <= -1.0f || position >= 1.0f -> {
                    page.translationX = page.width * position
                    page.alpha = 0.0f
                }
                position == 0.0f -> {
                    page.translationX = page.width * position
                    page.alpha = 1.0f
                }
                else -> { // (-1,0) or (0,1)
                    page.translationX = page.width * -position
                    page.alpha = 1.0f - Math.abs(position)
                }
            }
        })

        // Reset on each load so auto-advance runs again; firstElement means only the first touch
        // from the activity is observed.
        didTouch = false
        (getFragment().activity as? ZombiesRunMainActivity)?.apply {
            addDisposable(touchEventFlow.firstElement().subscribe {
                didTouch = true
            })
        }

        // Auto-advance the carousel every 7 seconds until the user touches the screen
        addDisposable(Flowable.interval(7, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile { it < adapter.count && !didTouch }
                .subscribe { i ->
                    if (viewPager!!.beginFakeDrag()) {
                        // Holds the last animated value, so each frame drags only by the
                        // difference. For example, values 0, 120 and 300 give drags of -120 then
                        // -180. The takeWhile above ends the stream at the first tick whose index
                        // reaches the page count; with 3 pages, ticks 0 to 2 each attempt a drag.
                        var prevDragPosition = 0
                        // Animates a full pager width over 700 ms with an ease-in-out curve, which
                        // moves one page.
                        ValueAnimator.ofInt(0, viewPager!!.width).apply {
                            duration = 700
                            interpolator = FastOutSlowInInterpolator()
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {
                                }

                                // Both end and cancel finish the fake drag so the pager snaps to a
                                // page, and reset the delta base for the next tick.
                                override fun onAnimationEnd(animation: Animator?) {
                                    viewPager!!.endFakeDrag()
                                    prevDragPosition = 0
                                }

                                override fun onAnimationCancel(animation: Animator?) {
                                    viewPager!!.endFakeDrag()
                                    prevDragPosition = 0
                                }

                                override fun onAnimationStart(animation: Animator?) {
                                    viewPager!!.beginFakeDrag()
                                }

                            })
                            addUpdateListener { animation ->
                                val int = animation.animatedValue as Int
                                // Negative, because dragging the content left moves to the next
                                // page.
                                val xPx = ((int - prevDragPosition) * -1).toFloat()
                                prevDragPosition = int
                                // fakeDragBy throws when no fake drag is in progress; the error is
                                // logged and that frame is skipped.
                                try {
                                    viewPager!!.fakeDragBy(xPx)
                                } catch (t: Throwable) {
                                    Log.d("MembershipFragCtl", "error occurred during fakeDragBy", t)
                                }
                            }
                            start()
                        }
                    }
                })

        // Passing true makes the dots refresh whenever the pager's adapter reports a change.
        view.findViewById<TabLayout>(R.id.tabDots)!!.setupWithViewPager(viewPager, true)

        // Empty lists are dropped, so the pager keeps its last pages. After the swap, pages
        // already built are found by their position tag and redrawn, because notifyDataSetChanged
        // alone leaves them as they were.
        addDisposable(model.carouselModelFlow.filter { it.isNotEmpty() }.observeOn(AndroidSchedulers.mainThread()).subscribe {
            adapter.updateModels(it, inflater)
            it.forEachIndexed { i, elem ->
                viewPager!!.findViewWithTag<View>(i)?.also {
                    adapter.updateView(it, elem)
                }
            }
        })
    }

    private fun bindSubscribed(view: View) {

        val viewContainer = view.findViewById<ViewGroup>(R.id.subscribed_apps_container)

        // The two app rows get fixed listeners once; only the container's visibility follows the
        // stream.
        viewContainer!!.findViewById<ViewGroup>(R.id.layout_walk)!!.setOnClickListener(model.walkAppClickListener)
        viewContainer!!.findViewById<ViewGroup>(R.id.layout_5k)!!.setOnClickListener(model.fiveKAppClickListener)

        addDisposable(model.subscribedAppsAreVisibleFlow.subscribe {
            viewContainer!!.visibility = if (it) View.VISIBLE else View.GONE
        })

    }

    private fun bindPurchaseButtons(view: View, inflater: LayoutInflater) {
        addDisposable(model.purchaseButtonModelFlow.observeOn(AndroidSchedulers.mainThread()).subscribe { buttonModels ->
            val viewContainer = view.findViewById<LinearLayout>(R.id.purchase_button_container)

            // Surplus buttons are removed from the end, existing ones are reused in order and
            // missing ones are inflated, so children match models one to one. For example, 3
            // children and 2 models removes the last child and rebinds the other two.
            while ( viewContainer!!.childCount > buttonModels.size) {
                viewContainer!!.removeViewAt(viewContainer!!.childCount - 1)
            }
            // One formatter in the default locale serves the whole pass; its currency and fraction
            // digits are set again for each annual button before formatting.
            val numberFormat = NumberFormat.getCurrencyInstance()
            buttonModels.forEachIndexed { index, buttonModel ->
                val buttonContainer = if (viewContainer!!.childCount > index) {
                    viewContainer!!.getChildAt(index)
                } else {
                    inflater.inflate(R.layout.zr8_membership_button, viewContainer, false).also {
                        viewContainer!!.addView(it)
                    }
                }
                buttonContainer.setOnClickListener(buttonModel.purchaseClickListener)
                val accentTextView = buttonContainer.findViewById<TextView>(R.id.accent_text)
                val titleTextView = buttonContainer.findViewById<TextView>(R.id.title)
                val priceTextView = buttonContainer.findViewById<TextView>(R.id.price_text)
                val unitTextView = buttonContainer.findViewById<TextView>(R.id.unit_text)
                val perSubunitTextView = buttonContainer.findViewById<TextView>(R.id.per_subunit_text)

                // A null accent text hides the badge with GONE, so it takes no space.
                buttonModel.accentText.also { text ->
                    if (text == null) {
                        accentTextView!!.visibility = View.GONE
                    } else {
                        accentTextView!!.visibility = View.VISIBLE
                        accentTextView!!.setText(text)
                    }
                }
                priceTextView!!.text = buttonModel.product.price
                titleTextView!!.setText(buttonModel.title)
                unitTextView!!.setText(buttonModel.unit)
                perSubunitTextView!!.visibility = View.GONE
                // Non-annual buttons hide the monthly line with INVISIBLE rather than GONE, so it
                // still takes up space.
                if (!buttonModel.isAnnual) {
                    perSubunitTextView!!.visibility = View.INVISIBLE
                } else {
                    perSubunitTextView!!.visibility = View.VISIBLE
                    // Currency.getInstance throws IllegalArgumentException for a code that is not
                    // an ISO 4217 currency.
                    val currency = Currency.getInstance(buttonModel.product.currencyCode)
                    numberFormat.currency = currency
                    // Fraction digits follow the currency, for example 2 for USD and 0 for JPY.
                    numberFormat.maximumFractionDigits = currency.defaultFractionDigits
                    numberFormat.minimumFractionDigits = currency.defaultFractionDigits
                    // With a raw value of 29.99, this gives 2.49916…, which a two-digit currency
                    // formats as 2.50.
                    val monthlyCost = buttonModel.product.priceRawValue / 12.0
                    perSubunitTextView!!.text = viewContainer!!.context.getString(R.string.purchase_per_month_format,
                            numberFormat.format(monthlyCost))
                }

            }
        })
    }

    private fun bindRestore(view: View) {
        addDisposable(model.restoreModelFlow.observeOn(AndroidSchedulers.mainThread()).subscribe {
            val text1 = view.findViewById<TextView>(R.id.restore_text_one)
            val text2 = view.findViewById<TextView>(R.id.restore_text_two)

            // Empty hides both views, one entry shows only the first, and two or more show both.
            // Index 0 fills the first view and every later index fills the second, so a third
            // entry overwrites the second.
            val isEmpty = it.isEmpty()
            text1!!.visibility = if (isEmpty) View.GONE else View.VISIBLE
            text2!!.visibility = if (it.size < 2) View.GONE else View.VISIBLE
            it.forEachIndexed { index, model ->
                val t = if (index == 0) text1 else text2
                t!!.setText(model.text)
                t!!.setOnClickListener(model.clickListener)
            }
        })
        // The snackbar appears only when the flag first emits true or changes to true; repeated
        // true values are suppressed.
        addDisposable(model.showPlayErrorFlow.distinctUntilChanged().filter { it }.observeOn(AndroidSchedulers.mainThread()).subscribe {
            Snackbar.make(view, view.context.getString(R.string.subs_restore_had_error), Snackbar.LENGTH_SHORT).show()
        })
    }

    private fun bindDebug(view: View, environment: Environment) {

        val debugContainer = view.findViewById<View>(R.id.debug_buttons)

        // The debug button row is hidden on every load.
        debugContainer!!.visibility = View.GONE
    }
}

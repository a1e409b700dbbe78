/*
 * Draws a horizontal bar split into coloured rectangles, each sized by its share of the summed
 * amounts. bindData subscribes to an observable list and mirrors every add or remove into
 * mSegments at the same index. Each added item also gets a subscription to its own colour and
 * amount changes, and every change calls invalidate so that onDraw recomputes the total and
 * repaints. The subscriptions are collected in mDisposables and disposed when the view leaves the
 * window.
 */
package com.dalralix.zombiesrunclient.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.coreutils.observable.ObservableListChange;
import com.dalralix.coreutils.observable.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom Progress Bar View that is based on a set Maximum amount, and displays a set number of sections each denoted with a single colour
 *  
 */
public class SegmentedProgressBarView extends View {
	public static final String TAG = SegmentedProgressBarView.class.getSimpleName();
	public static final boolean DLOG = false;
	public static final boolean DBG_DATA = false;
	
	private final Paint mPaint = new Paint();
	private final List<Disposable> mDisposables = new ArrayList<>();
	// List of elements in SegmentProgressBar
	private List<SegmentedProgressItem> mSegments = new ArrayList<>();
	// Maximum amount of the progress bar
	private int mTotal = 0;
	
	public static class SegmentedProgressItem{
		private Observable<Integer> mColour;
		private Observable<Integer> mAmount;	
		public SegmentedProgressItem(Observable<Integer> colour, Observable<Integer> amount){
			mColour = colour;
			mAmount = amount;
		}
		
		public int getColour(){
			// A missing colour reads as 0, which is fully transparent, and a missing amount reads
			// as 0, which gives the segment no width.
			return mColour.getCurrent() == null ? 0 : mColour.getCurrent();
		}
		
		public int getAmount(){
			return mAmount.getCurrent() == null ? 0 : mAmount.getCurrent();
		}
		
		@Override
		public String toString(){
			return "SegmentedProgressItem (" + mAmount + ")";
		}
		
		public Observable<Boolean> getUpdateObservable(){
			// Merges amount and colour updates and maps each one to true, so subscribers learn
			// only that something changed and read the new values back through the getters.
			return mAmount.merge(mColour).map(new Mapper<Integer, Boolean>(){
				@Override
				public Boolean map(Integer integer) {
					return true;
				}
			});
		}
	}

	public SegmentedProgressBarView(Context context) {
		super(context);
	}

	public SegmentedProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SegmentedProgressBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Attach to segmented progress bar data stream and update segment amounts
	 * @param data  Data/control model behind progress bar
	 */
	public void bindData(final ObservableList<SegmentedProgressItem> data){
		mDisposables.add(data.stream(new Observer<ObservableListChange<SegmentedProgressItem>>(){
			@Override
			public void observe(ObservableListChange<SegmentedProgressItem> observation) {
				SegmentedProgressItem element = observation.getElement();
				switch(observation.getOperation()){
					case ADD:
						// Insertion at the reported index keeps mSegments in the same order as the
						// bound list, which is also the left-to-right draw order.
						mSegments.add(observation.getIndex(), element);
						mDisposables.add(element.getUpdateObservable().addObserver(new Observer<Boolean>(){
							@Override
							public void observe(Boolean integer) {
								invalidate();
							}
						}));
						break;
					case REMOVE:
						mSegments.remove(observation.getIndex());
						break;
				}
				invalidate();
			}
		}));
	}
	
	private void dispose(){
		for(Disposable disposable : mDisposables){
			disposable.dispose();
		}
	}

	/**
	 * Overriding onDraw method for customized drawing
	 */
	@Override
	protected void onDraw(Canvas canvas){
		int offset = 0;
		// The total is rebuilt on every draw rather than tracked, so it always matches the amounts
		// current at paint time.
		mTotal = 0;
		for(SegmentedProgressItem seg : mSegments){
			mTotal += seg.getAmount();
		}
		
		for(int i=0; i<mSegments.size(); i++){
			SegmentedProgressItem segment = mSegments.get(i);
			// Width is the segment's fraction of the total times the view width, truncated. For
			// amounts 30, 60 and 10 on a 333-pixel view the widths are 99, 199 and 33, leaving 2
			// pixels at the right unpainted. With a zero total the division gives NaN, which casts
			// to 0.
			int width = (int) ((double) segment.getAmount() / mTotal * getWidth());
			mPaint.setColor(segment.getColour());
			canvas.drawRect(offset, 0, offset + width, getHeight(), mPaint);
			offset += width;
		}
	}
	
	private void debugInit(){
		// Fills three fixed segments of 30, 60 and 10, coloured green, red and green, and logs
		// their total of 100.
		int amounts[] = {30, 60, 10};
		for(int i=0; i<3; i++){
			int colour = (i % 2 == 0) ? Color.GREEN : Color.RED;
			mSegments.add(i, new SegmentedProgressItem(new Observable<>(colour), new Observable<>(amounts[i])));
		}
		for(SegmentedProgressItem seg : mSegments){
			mTotal += seg.getAmount();
		}
		Log.w(TAG, "debugInit() " + mTotal);
	}
	
	@Override 
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		dispose();
	}	
}

/*
 * Lays children out in a grid of equal cells whose row count follows the adapter's item count, so
 * the view's height grows to fit every row. Measuring first picks the column count, column width
 * or spacing from layoutMode and the available width. It then measures each child to one cell and
 * settles rowHeight. Layout places each child at its slot from childPositions, or at its index.
 * Touch handlers record the last touch point, and the view's own click listener maps that point
 * back to a cell to report item clicks.
 */
package com.torvelia.content.widget.special;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torvelia.content.R;

import java.util.ArrayList;

/**
 * 1、可以外部指定column数量和column width 属性，行数由子控件数量确定
 * 2、支持总宽度固定
 */
public class AutoHeightGridView extends ViewGroup implements View.OnClickListener {

	protected Context mContext;
	protected int mNumRows;
	protected int mNumColumns;

	protected int columnWidth;
	protected int rowHeight;
	protected int horizontalSpacing;
	protected int verticalSpacing;

	protected AutoHeightGridAdapter adapter;
	protected OnItemClickListener onItemClickListener;
	protected int mItemCount;
	protected int layoutMode;// = 0: column count from width, 2: auto resize column width,
	// 3: auto resize column width and scale row height, 4: auto resize horizontal spacing,
	// other: keep the column count

	protected ArrayList<Integer> childPositions = new ArrayList<Integer>();
	protected int downX = -1, downY = -1;
	protected int touchX = -1, touchY = -1;
	/**
	 * Index of the child drawn on top by getChildDrawingOrder; -1 keeps the normal order.
	 */
	protected int exposedIndex = -1;
	/**
	 * When true, onMeasure recomputes mNumRows from the item count; when false, the previous row
	 * count is kept.
	 */
	protected boolean autoRows = true;
	private boolean autoRowHeight;

	public AutoHeightGridView(Context context) {
		this(context, null);
	}

	public AutoHeightGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoHeightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initAttributes(context, attrs, defStyle);
		// Registers the grid as its own click listener through super. The overridden
		// setOnClickListener stores any outside listener in mOnClickListener instead, so onClick
		// can first try to resolve an item.
		super.setOnClickListener(this);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.avT, defStyle, 0);

		mNumColumns = a.getInt(R.styleable.avT_numColumns, 1);
		columnWidth = a.getDimensionPixelSize(R.styleable.avT_columnWidth, 10);
		rowHeight = a.getDimensionPixelSize(R.styleable.avT_rowHeight, -1);
		// A missing rowHeight attribute yields -1, which switches on auto row height in onMeasure.
		autoRowHeight = rowHeight == -1;
		horizontalSpacing = a.getDimensionPixelSize(R.styleable.avT_horizontalSpacing, getResources().getDimensionPixelSize(R.dimen.aip));
		verticalSpacing = a.getDimensionPixelSize(R.styleable.avT_verticalSpacing, getResources().getDimensionPixelSize(R.dimen.aiq));
		layoutMode = a.getInt(R.styleable.avT_layoutMode, 0);

		a.recycle();
	}

	public void setAdapter(AutoHeightGridAdapter _adapter) {
		// Setting the same adapter again does nothing, so views are rebuilt only for a new
		// adapter.
		if (_adapter != this.adapter) {
			this.adapter = _adapter;
			if (this.adapter != null) {
				adapter.setGridView(this);
				adapter.refreshViews();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mItemCount = adapter == null ? 0 : adapter.getCount();

		int ItemCount = mItemCount;
		int availableWidth = getMeasuredWidth();
		int padding = getPaddingLeft() + getPaddingRight();
		int padHeight = getPaddingTop() + getPaddingBottom();
		switch (this.layoutMode) {
			case 0: {
				// Fits as many columns as the width allows. For example, width 330, padding 10,
				// columnWidth 100 and spacing 10 give (330 - 10 - 100) / 110 + 1 = 3, and 3 * 100
				// + 2 * 10 = 320 fits.
				mNumColumns = (availableWidth - padding - columnWidth) / (columnWidth + horizontalSpacing) + 1;
				break;
			}
			case 2: {
				int oldWidth = columnWidth;
				// Spreads the unused width over the columns. With 3 columns of 100, spacing 10,
				// padding 10 and width 350, the leftover 20 adds 20 / 3 = 6 to each column. The
				// next pass sees a leftover of 2, which divides to 0, so the width settles.
				columnWidth = oldWidth
						+ (availableWidth - (padding + (columnWidth * mNumColumns + horizontalSpacing * (mNumColumns - 1)))) / mNumColumns;
				break;
			}
			case 3: {
				int oldWidth = columnWidth;
				columnWidth = oldWidth
						+ (availableWidth - (padding + (columnWidth * mNumColumns + horizontalSpacing * (mNumColumns - 1)))) / mNumColumns;
				// Scales rowHeight by the same factor the column width changed, keeping each
				// cell's ratio.
				rowHeight = (int) (rowHeight * (columnWidth * 1.0f / oldWidth));
				break;
			}
			case 4: {
				int oldHorix = horizontalSpacing;
				horizontalSpacing = oldHorix
						+ (availableWidth - (padding + (columnWidth * mNumColumns + horizontalSpacing * (mNumColumns - 1)))) / mNumColumns;
				break;
			}
		}

		mNumColumns = Math.max(1, mNumColumns);
		int childHeightSpec = rowHeight;
		int childWidthSpec = columnWidth;
		int widthSpec = MeasureSpec.makeMeasureSpec(childWidthSpec, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(childHeightSpec, MeasureSpec.EXACTLY);
		// A default rowHeight of -1 lets children pick their own height on every pass; the loop
		// below then takes the tallest one. rowHeight is kept between passes, so it only grows.
		if (autoRowHeight) {
			heightSpec = MeasureSpec.makeMeasureSpec(childHeightSpec, MeasureSpec.UNSPECIFIED);
		}

		for (int i = 0; i < this.getChildCount(); i++) {
			getChildAt(i).measure(widthSpec, heightSpec);

			rowHeight = Math.max(rowHeight, getChildAt(i).getMeasuredHeight());
		}

		if (mNumColumns > 0) {
			if (autoRows) {
				// Rounds up: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
				mNumRows = (ItemCount + mNumColumns - 1) / mNumColumns;
			}
			mNumRows = Math.max(1, mNumRows);

			// Height is rows times rowHeight, plus the spacing between rows, plus vertical
			// padding. For example, 3 rows of 100 with spacing 8 and no padding give 316. The
			// width is taken as measured by super.
			setMeasuredDimension(availableWidth, rowHeight * mNumRows + verticalSpacing * (mNumRows - 1)
					+ padHeight);
		}
	}

	public void setAutoRows(boolean autoRows, boolean needUpdateExtraRows) {
		this.autoRows = autoRows;
		// Resetting every entry to -1 sends each child back to the slot matching its index at the
		// next layout.
		if (needUpdateExtraRows) {
			for (int i = 0; i < childPositions.size(); i++) {
				childPositions.set(i, -1);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int ItemCount = getChildCount();
		for (int i = 0; i < ItemCount; i++) {
			// A child uses its childPositions slot when one is set, and otherwise its own index.
			// Every cell gets the same columnWidth by rowHeight size.
			Point topleft = getChildPoint(childPositions.size() > i && childPositions.get(i) != -1 ? childPositions.get(i) : i);
			getChildAt(i).layout(topleft.x, topleft.y, topleft.x + columnWidth, topleft.y + rowHeight);
		}
	}

	/**
	 * ViewGroup routes its other addView overloads through this one, so each add appends one -1
	 * entry to childPositions.
	 */
	public void addView(View child, int index, LayoutParams params) {
		super.addView(child, index, params);
		childPositions.add(-1);
	};

	public void addView(View child) {
		super.addView(child);
	}

	public void addView(View child, int index) {
		super.addView(child, index);
	}

	public void removeAllViews() {
		super.removeAllViews();
	}

	public void removeView(View view) {
		// The childPositions entry is removed before super removes the view, because indexOfChild
		// needs the view still attached.
		int index = indexOfChild(view);
		if (childPositions.size() > index && index >= 0) {
			childPositions.remove(index);
		}
		super.removeView(view);
	}

	public void removeViewAt(int index) {
		if (childPositions.size() > index && index >= 0) {
			childPositions.remove(index);
		}
		super.removeViewAt(index);
	};

	protected int getChildDrawingOrder(int childCount, int i) {
		// Draws the exposed child last, on top, and shifts the children from that index onward
		// down by one. With 4 children and exposedIndex 1, drawing steps 0 to 3 map to children 0,
		// 2, 3, 1.
		if (exposedIndex != -1) {
			if (i == childCount - 1) {
				i = exposedIndex;
			} else if (i >= exposedIndex) {
				i++;
			}
		}
		return i;
	}

	/**
	 * @Description 通过position获取该子view所在行列
	 */
	protected Point getChildPoint(int position) {
		// Maps a slot to its cell: with 3 columns, position 4 is column 1, row 1.
		int col = position % mNumColumns;
		int row = position / mNumColumns;
		int left = getPaddingLeft() + col * (columnWidth + horizontalSpacing);
		int top = getPaddingTop() + row * (rowHeight + verticalSpacing);
		return new Point(left, top);
	}

	public int pointToPosition(int x, int y) {
		int col = getColumnAt(x), row = getRowAt(y);
		int pos = col < 0 || row < 0 ? -1 : col + row * mNumColumns;
		pos = pos >= getChildCount() || pos < 0 ? -1 : pos;
		return pos;
	}

	private int getColumnAt(int x) {
		int col = -1;
		int controlX = x - getPaddingLeft();

		for (int i = 0; i < mNumColumns; i++) {
			// Each column's hit band runs from half a gap before it to half a gap after it, open
			// at both ends. With columnWidth 100 and spacing 10, column 0 spans -5 to 105 and
			// column 1 spans 105 to 215, so x = 105 hits no column.
			int l = (columnWidth + horizontalSpacing) * (i + 1) - horizontalSpacing / 2;
			int f = l - horizontalSpacing - columnWidth;
			if (controlX < l && controlX > f) {
				col = i;
				break;
			}
		}
		return col;
	}

	private int getRowAt(int y) {
		int row = -1;
		int controlY = y - getPaddingTop();
		for (int i = 0; i < mNumRows; i++) {
			int l = (rowHeight + verticalSpacing) * (i + 1) - verticalSpacing / 2;
			int f = l - verticalSpacing - rowHeight;
			if (controlY < l && controlY > f) {
				row = i;
				break;
			}
		}
		return row;
	}

	public void onClick(View v) {
		// The cell is found from the last recorded touch point, since a click carries no
		// coordinates.
		int p = getTouchedPosition();
		if (p != -1 && onItemClickListener != null) {
			onItemClickListener.onItemClick(getChildAt(p), p);
		} else if (mOnClickListener != null) {
			mOnClickListener.onClick(v);
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent evt) {
		switch (evt.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// The touch point is recorded both here and in onTouchEvent, so getTouchedPosition
				// has a current point whether or not a child takes the gesture.
				downX = touchX = (int) evt.getX();
				downY = touchY = (int) evt.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				int moveX = (int) evt.getX();
				int moveY = (int) evt.getY();
				if (exposedIndex != -1) {
				}
				touchX = moveX;
				touchY = moveY;
				break;
		}
		return super.onInterceptTouchEvent(evt);

	}

	public boolean onTouchEvent(MotionEvent evt) {
		switch (evt.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downX = touchX = (int) evt.getX();
				downY = touchY = (int) evt.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				int moveX = (int) evt.getX();
				int moveY = (int) evt.getY();
				if (exposedIndex != -1) {
				}
				touchX = moveX;
				touchY = moveY;
				break;
		}
		return super.onTouchEvent(evt);
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	public int getTouchedPosition() {
		return pointToPosition(touchX, touchY);
	}

	public void setNumColumns(int numColumns) {
		mNumColumns = numColumns;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	View.OnClickListener mOnClickListener;

	public void setOnClickListener(View.OnClickListener listener) {
		mOnClickListener = listener;
	}
}

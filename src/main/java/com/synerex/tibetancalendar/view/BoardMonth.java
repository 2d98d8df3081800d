/*
 * Draws a six-week month grid of solar day numbers with lunar days under them, and turns taps and
 * swipes on it into changes of the shared selected date. onDraw reads the DataManager singleton's
 * startSolarDate as the date of each cell in turn and advances it one day per cell, reading
 * arrLunarDate by cell index, so it both reads and moves state other code shares. A tap shifts
 * solarDate by the cell offset from the selected cell found on the last draw. A swipe changes
 * month or hands off to the delegate. setHashMap supplies per-date counts that put a square in a
 * cell.
 */
package com.synerex.tibetancalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.synerex.tibetancalendar.delegate.BoardDelegate;
import com.synerex.tibetancalendar.engine.DateConvert;
import com.synerex.tibetancalendar.engine.LunarDate;
import com.synerex.tibetancalendar.engine.SolarDate;
import com.synerex.tibetancalendar.layout.CalendarDay;
import com.synerex.tibetancalendar.utils.DataManager;

import java.util.Date;
import java.util.HashMap;

public class BoardMonth extends View
{
    private static final String TAG = "BoardMonth";
    // Array rectangle of board
    private Rect arrRect[][] = null;
    // bg
    private Paint bgPaint = null;
    // grid lines
    private Paint paint = null;
    /**
     * Month of DataManager's selected solarDate, read again at the start of every draw and
     * compared with each cell's month to mute cells of neighbouring months.
     */
    private int currentMonth;
    /**
     * During a draw, the month of the cell about to be drawn: seeded from DataManager before the
     * first cell and reset after each cell from the advanced startSolarDate. After a draw it holds
     * the month of the day following the last cell.
     */
    private int monthFirstCell;
    private final int boardCol = 7;
    private final int boardRow = 7;
    /**
     * Where the finger went down; onTouchEvent compares them with the ACTION_UP point to tell a
     * tap from a swipe.
     */
    private float downValueX, downValueY;
    /**
     * Cell size in pixels, one less than a seventh of the board so 1px gaps fit between cells;
     * cellW is also the swipe threshold on both axes.
     */
    private int cellW, cellH;
    // Update khi select
    private int m_nxDay, m_nyDay;
    private Rect boardRect;
    private Paint duongPaint = null;
    private Paint amPaint = null;
    private Paint circlePaint;
    private Paint squarePaint;
    private int textDuongSize;
    private int textAmSize;
    /**
     * Maps a key of day/month/year joined by slashes to a count; onDraw puts a square in any cell
     * whose count is above zero. setHashMap may replace it with null, which onDraw treats as no
     * marks.
     */
    private HashMap<String, Integer> hashMap = new HashMap<>();
    private Context context;
    private BoardDelegate delegate;
    /**
     * Direction of the last swipe, assigned in onTouchEvent just before showLichThang reads it.
     */
    private CalendarDay.MOVE_TYPE moveType;
    
    public BoardMonth(Context context, int width, int height, BoardDelegate delegate)
    {
        super(context);
        this.context = context;
        this.boardRect = new Rect(0, 0, width, height);
        // cell width & height
        cellW = boardRect.width() / boardCol - 1;
        cellH = boardRect.height() / boardRow - 1;
        
        this.delegate = delegate;
        
        arrRect = new Rect[boardRow][boardCol];
        for (int i = 0; i < boardRow; i++)
        {
            for (int j = 0; j < boardCol; j++)
            {
                // Column j starts at j*cellW + j + 1, leaving one pixel between neighbours: with
                // cellW 99 column 0 spans 1 to 100 and column 1 spans 101 to 200. Rect.contains
                // excludes the right edge, so x = 100 hits no cell. A seventh row is built, but
                // onDraw and isSelItem use only the first six.
                arrRect[i][j] =
                        new Rect(j * cellW + (j + 1), i * cellH + (i + 1),
                                (j + 1) * cellW + (j + 1), (i + 1) * cellH
                                        + (i + 1));
            }
        }
        
        paint = new Paint();
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        
        duongPaint = new Paint();
        duongPaint.setStyle(Paint.Style.FILL);
        duongPaint.setAntiAlias(true);
        duongPaint.setTypeface(Typeface.DEFAULT_BOLD);
        duongPaint.setColor(Color.parseColor("#00122b"));
        
        amPaint = new Paint();
        amPaint.setStyle(Paint.Style.FILL);
        amPaint.setAntiAlias(true);
        amPaint.setColor(Color.parseColor("#00122b"));
        
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        circlePaint.setColor(Color.GRAY);
        
        squarePaint = new Paint();
        squarePaint.setStyle(Paint.Style.FILL);
        squarePaint.setAntiAlias(true);
        squarePaint.setTypeface(Typeface.DEFAULT_BOLD);
        squarePaint.setColor(Color.rgb(0, 66, 0));
        
        // Font sizes scale with cell height: cellH 99 gives 99*10/3/11 = 30 for the solar number
        // and 99*9/33 = 27 for the lunar label. They are copied into the paints just below, so
        // calling the setters later does not change the paints.
        setTextDuongSize(cellH * 10 / 3 / 11);
        setTextAmSize(cellH * 9 / 33);
        
        duongPaint.setTextSize(textDuongSize);
        amPaint.setTextSize(textAmSize);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        if (boardRect != null)
        {
            // Both are re-read on each draw because the loop below overwrites monthFirstCell and
            // other code moves solarDate.
            currentMonth = DataManager.getInstance().solarDate.getMonth();
            monthFirstCell = DataManager.getInstance().getMonthFirstCell();
            // The grid data is rebuilt when startSolarDate's month differs from the selected month
            // or a swipe set bReloadDB; the flag is cleared first so one request gives one reload.
            // The count 42 matches the six drawn rows of seven cells, which read arrLunarDate at
            // indices 0 to 41.
            if (this.currentMonth != DataManager.getInstance().startSolarDate
                    .getMonth() || DataManager.getInstance().bReloadDB)
            {
                if (DataManager.getInstance().bReloadDB)
                    DataManager.getInstance().bReloadDB = false;
                
                DataManager
                        .getInstance()
                        .createMatrixDateModeBhutan(
                                DataManager.getInstance().startSolarDate
                                        .getDay(),
                                DataManager.getInstance().startSolarDate
                                        .getMonth(),
                                DataManager.getInstance().startSolarDate
                                        .getYear(), 42);
            }
            
            // The frame is drawn at right - 1 and bottom - 1 so the 1px stroke falls inside the
            // view.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(Color.parseColor("#afb1b2"));
            
            canvas.drawLine(boardRect.left, boardRect.top,
                    boardRect.right - 1, boardRect.top, paint);
            canvas.drawLine(boardRect.right - 1, boardRect.top,
                    boardRect.right - 1, boardRect.bottom - 1, paint);
            canvas.drawLine(boardRect.right - 1, boardRect.bottom - 1,
                    boardRect.left, boardRect.bottom - 1, paint);
            canvas.drawLine(boardRect.left, boardRect.bottom - 1,
                    boardRect.left, boardRect.top, paint);
            
            paint.setStrokeWidth(1);
            // Six inner lines at multiples of a seventh of the height; a 700px board puts the
            // first at y = 100.
            for (int i = 0; i < boardRow - 1; i++)
            {
                // ngang
                canvas.drawLine(boardRect.left, boardRect.height()
                        * (i + 1) / boardRow, boardRect.right, boardRect
                        .height()
                        * (i + 1) / boardRow, paint);
            }
            
            // The divisor is boardRow, which equals boardCol at 7, so these lines split the width
            // into sevenths.
            for (int j = 0; j < boardCol - 1; j++)
            {
                // doc
                canvas.drawLine(boardRect.width() * (j + 1) / boardRow,
                        boardRect.top, boardRect.width() * (j + 1) / boardRow,
                        boardRect.bottom, paint);
            }
            
            // Only six rows are filled. Each cell uses startSolarDate as its date, and the loop
            // advances it one day at the end of the cell, so cells must be visited in this
            // row-major order for dates and arrLunarDate indices to line up.
            for (int i = 0; i < boardRow - 1; i++)
            {
                for (int j = 0; j < boardCol; j++)
                {
                    // Column 6, the last, is drawn in red and the rest in brown. The colours are
                    // set for every cell because the shared paints keep whatever the previous cell
                    // left.
                    if (j == 6)
                    {
                        duongPaint.setColor(Color.rgb(235, 28, 34));
                        amPaint.setColor(Color.rgb(235, 28, 34));
                    }
                    else
                    {
                        duongPaint.setColor(Color.rgb(72, 31, 10));
                        amPaint.setColor(Color.rgb(72, 31, 10));
                    }
                    
                    // monthFirstCell holds this cell's month here, so cells from neighbouring
                    // months get muted text on a tan background and are never highlighted.
                    if (monthFirstCell != currentMonth)
                    {
                        // cell outside the current month
                        duongPaint.setColor(Color.rgb(183, 150, 81));
                        amPaint.setColor(Color.rgb(183, 150, 81));
                        bgPaint.setColor(Color.rgb(241, 212, 144));
                        
                        canvas.drawRect(arrRect[i][j], bgPaint);
                    } else
                    {
                        Date date = new Date();
                        // java.util.Date months are 0-based, hence the +1, and years count from
                        // 1900.
                        int currentMonthCal = date.getMonth() + 1;
                        int currentDayCal = date.getDate();

                        // The selected cell matches solarDate by day and month; its row and column
                        // are saved for isSelItem. If it is also the device's current date the
                        // pale yellow is overdrawn in orange, and an unselected cell for the
                        // current date gets orange alone.
                        if (DataManager.getInstance().startSolarDate.getDay() == DataManager
                                .getInstance().solarDate.getDay()
                                && DataManager.getInstance().startSolarDate.getMonth() == DataManager.getInstance().solarDate.getMonth())
                        {
                            m_nxDay = i; m_nyDay = j;
                            bgPaint.setColor(Color.rgb(255, 243, 126));
                            canvas.drawRect(arrRect[i][j], bgPaint);
                            if (DataManager.getInstance().startSolarDate
                                    .getDay() == currentDayCal
                                    && DataManager.getInstance().startSolarDate
                                            .getMonth() == currentMonthCal
                                    && DataManager.getInstance().startSolarDate.getYear() == date.getYear() + 1900)
                            {
                                bgPaint.setColor(Color.rgb(255, 204, 51));
                                canvas.drawRect(arrRect[i][j], bgPaint);
                            }
                        }
                        else if (DataManager.getInstance().startSolarDate
                                .getDay() == currentDayCal
                                && DataManager.getInstance().startSolarDate
                                        .getMonth() == currentMonthCal
                                && DataManager.getInstance().startSolarDate.getYear() == date.getYear() + 1900)
                        {
                            bgPaint.setColor(Color.rgb(255, 204, 51));
                            canvas.drawRect(arrRect[i][j], bgPaint);
                        }
                    }

                    // Single-digit numbers start further right (2/5 of the width) than two-digit
                    // ones (1/3) so both sit near the middle; the y value is the text baseline, a
                    // third of the way down.
                    int xCoordinateDayCal, yCoordinateDayCal;
                    int dayCal = DataManager.getInstance().startSolarDate.getDay();
                    // x
                    if (dayCal < 10)
                        xCoordinateDayCal = arrRect[i][j].left
                                + arrRect[i][j].width() * 2 / 5;
                    else
                        xCoordinateDayCal = arrRect[i][j].left
                                + arrRect[i][j].width() / 3;
                    // y
                    yCoordinateDayCal = arrRect[i][j].top
                            + arrRect[i][j].height() / 3;
                    // ve ngay duong lich
                    canvas.drawText(
                            String.valueOf(DataManager.getInstance().startSolarDate
                                .getDay()), xCoordinateDayCal, yCoordinateDayCal, duongPaint);
                    
                    // Indexed by cell position, so row 2, column 3 reads entry 17.
                    final LunarDate lunarDate = DataManager.getInstance().arrLunarDate
                            .get(i * 7 + j);
                    int dayAm = lunarDate.getDay();
                    int month = lunarDate.getMonth();

                    int xCordinateLunar, yCoordinateLunar;
                    String lunarDateStr;

                    // Plain lunar numbers start at the cell centre near the bottom; the wider
                    // day/month labels below start further left, at 2/5 of the width from the
                    // right edge.
                    xCordinateLunar = arrRect[i][j].right
                            - arrRect[i][j].width() / 2;
                    yCoordinateLunar = arrRect[i][j].bottom
                            - arrRect[i][j].height() / 12;

                    // Lunar day 1 shows day/month, with + appended when getLeap() returns 1.
                    if (dayAm == 1)
                    {
                        // Nhuan hay khong
                        lunarDateStr = lunarDate.getLeap() == 1 ? String
                                .valueOf(dayAm) + "/" + String.valueOf(month)
                                + "+" : String.valueOf(dayAm) + "/"
                                + String.valueOf(month);

                        xCordinateLunar = arrRect[i][j].right
                                - arrRect[i][j].width() * 3 / 5;
                    } else if (dayAm == 2)
                    {

                        // On lunar day 2 a copy set to day 1 is converted; when
                        // exchangeLunar2Solar returns null for it, day 2 takes the day/month label
                        // instead, so the month still gets a label in the grid.
                        LunarDate lunarDateTemp = new LunarDate(
                                lunarDate.getYear(), lunarDate.getMonth(),
                                lunarDate.getDay(), lunarDate.getLeap());
                        lunarDateTemp.setDay(1);

                        SolarDate solarDate = DateConvert.getInstance()
                                .exchangeLunar2Solar(lunarDateTemp);

                        if (solarDate == null)
                        {
                            lunarDateStr = lunarDateTemp.getLeap() == 1 ? String
                                    .valueOf(dayAm)
                                    + "/"
                                    + String.valueOf(month)
                                    + "+"
                                    : String.valueOf(dayAm) + "/"
                                            + String.valueOf(month);

                            xCordinateLunar = arrRect[i][j].right
                                    - arrRect[i][j].width() * 3 / 5;
                        } else
                            lunarDateStr = String.valueOf(dayAm);
                    } else
                        lunarDateStr = String.valueOf(dayAm);

                    canvas.drawText(lunarDateStr, xCordinateLunar,
                            yCoordinateLunar, amPaint);

                    // Copies this cell's date before startSolarDate moves on, because the square
                    // lookup below needs this cell's date, not the next one.
                    SolarDate solarDate = new SolarDate(
                            DataManager.getInstance().startSolarDate.getYear(),
                            DataManager.getInstance().startSolarDate.getMonth(),
                            DataManager.getInstance().startSolarDate.getDay(),
                            0, 0, 0);
                    // This step is what moves the grid forward, and its new month sets
                    // monthFirstCell for the next cell's colours. After the loop startSolarDate
                    // sits 42 days past the first cell.
                    DataManager.getInstance().startSolarDate.addDays(1);
                    monthFirstCell = DataManager.getInstance().startSolarDate
                            .getMonth();

                    boolean bSquare;

                    if (hashMap != null)
                    {
                        // Built like the map's keys, day/month/year without padding; a missing
                        // key, a null count or a count of zero or less leaves the cell unmarked.
                        String key = solarDate.getDay() + "/"
                                + solarDate.getMonth() + "/"
                                + solarDate.getYear();
                        if (hashMap.containsKey(key)
                                && hashMap.get(key) != null
                                && hashMap.get(key) > 0)
                        {
                            bSquare = true;
                        } else
                        {
                            bSquare = false;
                        }
                    } else
                        bSquare = false;

                    if (bSquare)
                    {
                        // The square sits in the lower-left corner, inset by width/5 - width/11
                        // with side width*2/11. For width 99 the inset is 19 - 9 = 10 and the side
                        // 18, so it spans left+10 to left+28 and bottom-28 to bottom-10.
                        int ySquare = arrRect[i][j].bottom
                                - (arrRect[i][j].width() / 5 - arrRect[i][j]
                                        .width() / 11);
                        int xSquare;
                        xSquare = arrRect[i][j].left
                                + (arrRect[i][j].width() / 5 - arrRect[i][j]
                                        .width() / 11);
                        int bSquare2;
                        int aSquare2;
                        aSquare2 = ySquare;
                        bSquare2 = xSquare
                                + arrRect[i][j].width()
                                * 2 / 11;
                        int aSquare1;
                        aSquare1 = aSquare2
                                - arrRect[i][j].width()
                                * 2 / 11;
                        Rect rectSquare = new Rect(xSquare, aSquare1, bSquare2,
                                ySquare);
                        canvas.drawRect(rectSquare, squarePaint);
                    }

                    // Lunar day 15 gets an outlined circle only when the cell also has a square;
                    // day 30 always gets a filled one. Both use centre (left + width/5, bottom -
                    // width/2) and radius width/11, which for width 99 is an offset of 19 and 49
                    // with radius 9.
                    if (dayAm == 15)
                    {
                        if (bSquare)
                        {
                            circlePaint.setStyle(Paint.Style.STROKE);
                            canvas.drawCircle(arrRect[i][j].left
                                    + arrRect[i][j].width() / 5, arrRect[i][j].bottom
                                    - arrRect[i][j].width() / 2, arrRect[i][j].width()
                                    / 11, circlePaint);
                        }
                    }
                    else if (dayAm == 30)
                    {
                        circlePaint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(arrRect[i][j].left
                                + arrRect[i][j].width() / 5, arrRect[i][j].bottom
                                - arrRect[i][j].width() / 2, arrRect[i][j].width()
                                / 11, circlePaint);
                    }
                }
            }
        }
    }
    
    public Rect getBoardRect()
    {
        return boardRect;
    }
    
    /**
     * Returns the tapped cell's offset in days from the selected cell. For example, selected at
     * row 2 col 3 and tapped at row 3 col 1 gives (3-2)*7 + 1 - 3 = 5. A point in no date cell,
     * such as a 1px gap or the empty seventh row, returns 0. Relies on m_nxDay and m_nyDay from the
     * last onDraw.
     */
    public int isSelItem(Point pPoint)
    {
        int nDay = 0;
        for (int i = 0; i < boardRow - 1; i++)
        {
            for (int j = 0; j < boardCol; j++)
            {
                if (arrRect[i][j].contains(pPoint.x, pPoint.y))
                {
                    nDay = (i - m_nxDay) * 7 + j - m_nyDay;
                }
            }
        }

        return nDay;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int dayofmonth = 0;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downValueX = event.getX();
                downValueY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float currentValueX = event.getX();
                float currentValueY = event.getY();
                float deltaX = downValueX - currentValueX;
                float deltaY = downValueY - currentValueY;
                // A swipe needs movement of more than cellW pixels on either axis; cellW is used
                // for the vertical test too. With cellW 99, a 120px vertical drag is a swipe and a
                // 60px drift is a tap.
                if (Math.abs(deltaX) > cellW || Math.abs(deltaY) > cellW)
                {
                    // The dominant axis picks the direction; a finger moving left (positive deltaX)
                    // gives RIGHT_TO_LEFT. Equal magnitudes give NONE.
                    if (Math.abs(deltaX) > Math.abs(deltaY))
                    {
                        if (deltaX > 0)
                        {
                            moveType = CalendarDay.MOVE_TYPE.RIGHT_TO_LEFT;
                        } else if (deltaX < 0)
                        {
                            moveType = CalendarDay.MOVE_TYPE.LEFT_TO_RIGHT;
                        }
                    } else if (Math.abs(deltaX) < Math.abs(deltaY))
                    {
                        if (deltaY < 0)
                        {
                            moveType = CalendarDay.MOVE_TYPE.TOP_TO_BOTTOM;
                        } else if (deltaY > 0)
                        {
                            moveType = CalendarDay.MOVE_TYPE.BOTTOM_TO_TOP;
                        }
                    }
                    else moveType = CalendarDay.MOVE_TYPE.NONE;
                    showLichThang(moveType);
                }
                else
                {
                    // A tap moves the selected date by the offset from isSelItem and redraws. A
                    // tap in a gap gives 0, yet both delegate callbacks still run, onSelectDay
                    // before onPickDay.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    dayofmonth = isSelItem(new Point(x, y));
                    DataManager.getInstance().solarDate.addDays(dayofmonth);
                    invalidate();
                    delegate.onSelectDay();
                    delegate.onPickDay();
                    Log.i("nDay", dayofmonth + "");
                }
                
                break;
            default:
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture after
        // ACTION_DOWN, which is how ACTION_UP reaches the code above.
        return true;
    }
    
    /**
     * Meaningful only after a draw, when it holds the month of the day after the last cell; a
     * value from the setter is overwritten at the start of the next onDraw.
     */
    public int getMonthFirstCell()
    {
        return monthFirstCell;
    }
    
    public void setMonthFirstCell(int monthFirstCell)
    {
        this.monthFirstCell = monthFirstCell;
    }
    
    public int getTextDuongSize()
    {
        return textDuongSize;
    }
    
    public void setTextDuongSize(int textDuongSize)
    {
        this.textDuongSize = textDuongSize;
    }
    
    public int getTextAmSize()
    {
        return textAmSize;
    }
    
    public void setTextAmSize(int textAmSize)
    {
        this.textAmSize = textAmSize;
    }

    private void showLichThang(CalendarDay.MOVE_TYPE moveType)
    {
        // The flag is set before the switch so the next onDraw rebuilds the grid. Horizontal
        // swipes step solarDate one month and redraw. An upward swipe goes to the delegate without
        // a redraw. A downward swipe does nothing but leaves the flag set. NONE falls to default,
        // which clears it again.
        DataManager.getInstance().bReloadDB = true;
        switch (moveType)
        {
            case RIGHT_TO_LEFT:
                DataManager.getInstance().solarDate.nextMonth();
                invalidate();
                delegate.onSelectDay();
                break;
            case LEFT_TO_RIGHT:
                DataManager.getInstance().solarDate.previousMonth();
                invalidate();
                delegate.onSelectDay();
                break;
            case BOTTOM_TO_TOP:
                delegate.onSwipeBottomToTop();
                break;
            case TOP_TO_BOTTOM:
                break;
            default:
                DataManager.getInstance().bReloadDB = false;
                break;
        }
    }
    
    /**
     * Replaces the marks map without redrawing, so the change shows on the next onDraw; null
     * removes every square.
     */
    public void setHashMap(HashMap<String, Integer> hashMap)
    {
        this.hashMap = hashMap;
    }
}

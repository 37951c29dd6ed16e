/*
 * Holds a fixed calendar of seasonal events, each with a yearly date window, a peak day, and the
 * text and banner resources shown for it. isActive checks whether today, at local midnight, falls
 * inside an event's window, including a window that runs from December into January.
 * getActiveEvents keeps only the active events and orders them so that events whose peak is today
 * or still ahead come first, and within each group the nearest peak comes first. Peak years are
 * picked relative to the current month, and every date comes from the device's default calendar
 * and time zone.
 */
package app.ui.touch

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.solvenor.storymaker.R
import java.util.Calendar
import java.util.Date

/**
 * Months are Calendar's zero-based constants (JANUARY is 0, DECEMBER is 11) and days are days of
 * the month. A window whose endMonth is numerically below its startMonth is read as crossing into
 * the next year, and both ends of a window are inclusive.
 */
enum class FestivalType(
    private val startDay: Int,
    private val startMonth: Int,
    private val endDay: Int,
    private val endMonth: Int,
    private val peakDay: Int,
    private val peakMonth: Int,

    val title: String,
    @param:StringRes val titleRes: Int,
    @param:StringRes val descriptionRes: Int,

    @param:DrawableRes val bannerRes: Int,
    @param:DrawableRes val bannerBgRes: Int,
) {
    /**
     * This is the only entry whose window crosses the year boundary: from 18 December it runs to 7
     * January of the following year.
     */
    NewYear(
        startDay = 18, startMonth = Calendar.DECEMBER,
        endDay = 7, endMonth = Calendar.JANUARY,
        peakDay = 1, peakMonth = Calendar.JANUARY,
        title = "New Year",
        titleRes = R.string.special_storytelling_event_new_year,
        descriptionRes = R.string.handpicked_stories_you_ll_love_new_year,
        bannerRes = R.drawable.banner_new_year,
        bannerBgRes = R.drawable.bg_banner_new_year
    ),
    LunarNewYear(
        startDay = 23, startMonth = Calendar.JANUARY,
        endDay = 12, endMonth = Calendar.FEBRUARY,
        peakDay = 6, peakMonth = Calendar.FEBRUARY,
        title = "Lunar New Year",
        titleRes = R.string.special_event_lunar,
        descriptionRes = R.string.handpicked_stories_lunar,
        bannerRes = R.drawable.banner_lunar_new_year,
        bannerBgRes = R.drawable.bg_banner_lunar_new_year
    ),
    Valentine(
        startDay = 31, startMonth = Calendar.JANUARY,
        endDay = 20, endMonth = Calendar.FEBRUARY,
        peakDay = 14, peakMonth = Calendar.FEBRUARY,
        title = "Valentine",
        titleRes = R.string.special_storytelling_event_valentine,
        descriptionRes = R.string.handpicked_stories_you_ll_love_valentine,
        bannerRes = R.drawable.banner_valentine,
        bannerBgRes = R.drawable.bg_banner_valentine
    ),
    WomenDay(
        startDay = 22, startMonth = Calendar.FEBRUARY,
        endDay = 14, endMonth = Calendar.MARCH,
        peakDay = 8, peakMonth = Calendar.MARCH,
        title = "Women's Day",
        titleRes = R.string.special_event_woman_day,
        descriptionRes = R.string.handpicked_stories_woman_day,
        bannerRes = R.drawable.banner_woman_day,
        bannerBgRes = R.drawable.bg_banner_woman_day
    ),
    MotherDay(
        startDay = 26, startMonth = Calendar.APRIL,
        endDay = 16, endMonth = Calendar.MAY,
        peakDay = 10, peakMonth = Calendar.MAY,
        title = "Mother's Day",
        titleRes = R.string.special_event_mother_day,
        descriptionRes = R.string.handpicked_stories_mother_day,
        bannerRes = R.drawable.banner_mother_day,
        bannerBgRes = R.drawable.bg_banner_mother_day
    ),
    FatherDay(
        startDay = 7, startMonth = Calendar.JUNE,
        endDay = 27, endMonth = Calendar.JUNE,
        peakDay = 21, peakMonth = Calendar.JUNE,
        title = "Father's Day",
        titleRes = R.string.special_event_father_day,
        descriptionRes = R.string.handpicked_stories_father_day,
        bannerRes = R.drawable.banner_father_day,
        bannerBgRes = R.drawable.bg_banner_father_day
    ),
    RecapSummer(
        startDay = 18, startMonth = Calendar.MAY,
        endDay = 7, endMonth = Calendar.JUNE,
        peakDay = 1, peakMonth = Calendar.JUNE,
        title = "Recap",
        titleRes = R.string.special_event_recap_summer,
        descriptionRes = R.string.handpicked_stories_recap_summer,
        bannerRes = R.drawable.banner_recap_summer,
        bannerBgRes = R.drawable.bg_banner_recap_summer
    ),
    Graduation(
        startDay = 19, startMonth = Calendar.AUGUST,
        endDay = 8, endMonth = Calendar.SEPTEMBER,
        peakDay = 2, peakMonth = Calendar.SEPTEMBER,
        title = "Graduation",
        titleRes = R.string.special_event_graduation,
        descriptionRes = R.string.handpicked_stories_graduation,
        bannerRes = R.drawable.banner_graduation,
        bannerBgRes = R.drawable.bg_banner_graduation
    ),

    BlackFriday(
        startDay = 15, startMonth = Calendar.NOVEMBER,
        endDay = 5, endMonth = Calendar.DECEMBER,
        peakDay = 29, peakMonth = Calendar.NOVEMBER,
        title = "Black Friday",
        titleRes = R.string.special_storytelling_event_black_friday,
        descriptionRes = R.string.handpicked_stories_you_ll_love_black_friday,
        bannerRes = R.drawable.banner_black_friday,
        bannerBgRes = R.drawable.bg_banner_black_friday,
    ),
    Halloween(
        startDay = 17, startMonth = Calendar.OCTOBER,
        endDay = 6, endMonth = Calendar.NOVEMBER,
        peakDay = 31, peakMonth = Calendar.OCTOBER,
        title = "Halloween",
        titleRes = R.string.special_storytelling_event_halloween,
        descriptionRes = R.string.handpicked_stories_you_ll_love_halloween,
        bannerRes = R.drawable.banner_halloween,
        bannerBgRes = R.drawable.bg_banner_halloween,
    ),
    /**
     * From 18 to 31 December this window overlaps NewYear's, so both events can be active at once
     * and compareEvents decides which one comes first.
     */
    Christmas(
        startDay = 11, startMonth = Calendar.DECEMBER,
        endDay = 31, endMonth = Calendar.DECEMBER,
        peakDay = 25, peakMonth = Calendar.DECEMBER,
        title = "Christmas",
        titleRes = R.string.special_storytelling_event_christmas,
        descriptionRes = R.string.handpicked_stories_you_ll_love_christmas,
        bannerRes = R.drawable.banner_christmas,
        bannerBgRes = R.drawable.bg_banner_christmas,
    )
    ;

    companion object {
        // Default banner assets.
        @DrawableRes val defaultBannerRes: Int = R.drawable.banner_default
        @DrawableRes val defaultBgBannerRes: Int = R.drawable.bg_banner_default

        /**
         * Builds local midnight for the given zero-based month. Clearing the milliseconds as well
         * makes two dates built for the same day compare equal, which the inclusive bounds in
         * isActive depend on.
         */
        private fun createDate(year: Int, month: Int, day: Int): Date =
            Calendar.getInstance().apply {
                set(year, month, day, 0, 0, 0)
                set(Calendar.MILLISECOND, 0)
            }.time

        /**
         * Chooses the year of this event's peak so that its month lies within six months of the
         * current month. In December (11), the NewYear peak in January (0) is 11 months back, so 1
         * January of next year is used. In January, the Christmas peak (11) is 11 months ahead, so
         * 25 December of last year is used. A gap of exactly six months keeps the current year.
         */
        private fun FestivalType.computePeakDate(): Date {
            val now = Calendar.getInstance()
            var adjYear = now.get(Calendar.YEAR)
            val currentMonth = now.get(Calendar.MONTH)

            // Use the peak occurrence closest to the current month
            if (currentMonth > peakMonth && (currentMonth - peakMonth) > 6) {
                adjYear++
            } else if (peakMonth > currentMonth && (peakMonth - currentMonth) > 6) {
                adjYear--
            }

            return createDate(adjYear, peakMonth, peakDay)
        }

        // Helper to get all currently active festivals, sorted by relevance
        fun getActiveEvents(): List<FestivalType> {
            // Today is read once, so every comparison in the sort uses the same day. Each isActive
            // and computePeakDate call still reads the clock on its own.
            val today = Calendar.getInstance().time.startOfDay()
            return entries
                .filter { it.isActive() }
                .sortedWith { f1, f2 -> compareEvents(today, f1, f2) }
        }

        /**
         * Orders two events for the sort: an event whose peak day is today or later comes before
         * one whose peak day is over, and within each group the earlier peak comes first. On 20
         * December, Christmas (25 December) comes before NewYear (1 January); on 27 December,
         * Christmas's peak is past, so NewYear moves ahead of it.
         */
        private fun compareEvents(today: Date, f1: FestivalType, f2: FestivalType): Int {
            val peakDate1 = f1.computePeakDate()
            val peakDate2 = f2.computePeakDate()

            // Add one extra day buffer to ensure the festival lasts until the end of its peak day
            val peak1 = Calendar.getInstance().apply { 
                time = peakDate1
                add(Calendar.DAY_OF_YEAR, 1) 
            }.time
            val peak2 = Calendar.getInstance().apply { 
                time = peakDate2
                add(Calendar.DAY_OF_YEAR, 1) 
            }.time
            
            // An event counts as past only once today reaches the day after its peak, so on the
            // peak day itself it is still upcoming.
            val p1Past = !today.before(peak1)
            val p2Past = !today.before(peak2)
            
            // Events whose peak has not passed come before past ones
            if (p1Past != p2Past) {
                // This gives 1 when only f1 is past, so f1 sorts after f2, and -1 when only f2 is
                // past.
                return (if (p1Past) 1 else 0) - (if (p2Past) 1 else 0)
            }
            
            // Otherwise the earlier peak comes first
            return peakDate1.compareTo(peakDate2)
        }
    }

    /**
     * Builds the window for the current year, or the one that began last year for a wrapped
     * window, and tests today against it. For NewYear on 3 January of year Y, the month (0) is not
     * after endMonth (0), so the window runs from 18 December of Y-1 to 7 January of Y. On 20
     * December of Y, the other branch gives 18 December of Y to 7 January of Y+1.
     */
    fun isActive(): Boolean {
        val now = Calendar.getInstance()
        val today = now.time.startOfDay()
        val currentYear = now.get(Calendar.YEAR)
        
        val startYear = if (endMonth < startMonth) {
            // Wrap-around range (e.g. New Year: Dec -> Jan): in the months up to
            // the end month, the range started in the previous year.
            if (now.get(Calendar.MONTH) <= endMonth) {
                currentYear - 1
            } else {
                currentYear
            }
        } else {
            currentYear
        }

        val startDate = createDate(startYear, startMonth, startDay)
        val endDate = createDate(if (endMonth < startMonth) startYear + 1 else startYear, endMonth, endDay)
        
        // Both today and endDate are at midnight, so the end day itself counts as active; the day
        // after it does not.
        return today >= startDate && today <= endDate
    }
}

/** Midnight, local time zone, of this date's day. */
private fun Date.startOfDay(): Date =
    Calendar.getInstance().apply {
        time = this@startOfDay
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

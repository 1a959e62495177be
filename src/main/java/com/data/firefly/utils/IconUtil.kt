/*
 * Maps an integer code to a drawable resource id for display. The lookup is a single when over
 * fixed constants, so branch order has no effect. Any code without its own branch falls back to
 * the same icon as 999.
 */
package com.data.firefly.utils

import com.data.firefly.R

object IconUtil {

    /**
     * Returns an R.drawable id, not a Drawable, so callers must resolve it themselves. Example:
     * getIcon(100) gives ic_100_fill, while 105 has no branch and yields ic_999.
     */
    fun getIcon(code: Int) = when (code) {
        100 -> R.drawable.ic_100_fill
        150 -> R.drawable.ic_150_fill
        300 -> R.drawable.ic_300_fill
        399 -> R.drawable.ic_399_fill
        456 -> R.drawable.ic_456_fill
        457 -> R.drawable.ic_457_fill

        101 -> R.drawable.ic_101_fill
        151 -> R.drawable.ic_151_fill
        301 -> R.drawable.ic_301_fill
        400 -> R.drawable.ic_400_fill

        102 -> R.drawable.ic_102_fill
        152 -> R.drawable.ic_152_fill
        302 -> R.drawable.ic_302_fill
        401 -> R.drawable.ic_401_fill

        103 -> R.drawable.ic_103_fill
        153 -> R.drawable.ic_153_fill
        303 -> R.drawable.ic_303_fill
        402 -> R.drawable.ic_402_fill

        104 -> R.drawable.ic_104_fill

        304 -> R.drawable.ic_304_fill
        403 -> R.drawable.ic_403_fill

        305 -> R.drawable.ic_305_fill
        404 -> R.drawable.ic_404_fill

        306 -> R.drawable.ic_306_fill
        350 -> R.drawable.ic_350_fill
        351 -> R.drawable.ic_351_fill
        405 -> R.drawable.ic_405_fill

        307 -> R.drawable.ic_307_fill
        406 -> R.drawable.ic_406_fill

        308 -> R.drawable.ic_308_fill
        407 -> R.drawable.ic_407_fill

        309 -> R.drawable.ic_309_fill
        408 -> R.drawable.ic_408_fill

        310 -> R.drawable.ic_310_fill
        499 -> R.drawable.ic_499_fill
        409 -> R.drawable.ic_409_fill

        311 -> R.drawable.ic_311_fill
        // The 500 to 515 run skips 505 and 506, so those codes fall through to ic_999.
        500 -> R.drawable.ic_500_fill
        501 -> R.drawable.ic_501_fill
        502 -> R.drawable.ic_502_fill
        503 -> R.drawable.ic_503_fill
        504 -> R.drawable.ic_504_fill
        507 -> R.drawable.ic_507_fill
        508 -> R.drawable.ic_508_fill
        509 -> R.drawable.ic_509_fill
        510 -> R.drawable.ic_510_fill
        511 -> R.drawable.ic_511_fill
        512 -> R.drawable.ic_512_fill
        513 -> R.drawable.ic_513_fill
        514 -> R.drawable.ic_514_fill
        515 -> R.drawable.ic_515_fill
        410 -> R.drawable.ic_410_fill

        312 -> R.drawable.ic_312_fill

        313 -> R.drawable.ic_313_fill

        314 -> R.drawable.ic_314_fill

        315 -> R.drawable.ic_315_fill

        316 -> R.drawable.ic_316_fill

        317 -> R.drawable.ic_317_fill

        318 -> R.drawable.ic_318_fill

        // Codes 800 to 807, 900 and 901 map to drawables without the _fill suffix, unlike the
        // entries above.
        800 -> R.drawable.ic_800
        801 -> R.drawable.ic_801
        802 -> R.drawable.ic_802
        803 -> R.drawable.ic_803
        804 -> R.drawable.ic_804
        805 -> R.drawable.ic_805
        806 -> R.drawable.ic_806
        807 -> R.drawable.ic_807

        900 -> R.drawable.ic_900
        901 -> R.drawable.ic_901

        // The explicit 999 branch returns the same drawable as else. A new code needs its own
        // branch here, or it shows this icon without any error.
        999 -> R.drawable.ic_999 //未知情况

        else -> R.drawable.ic_999
    }

}

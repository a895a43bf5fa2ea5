/*
 * Kotlin helpers for building screens with LayoutBuilder. The margin-taking add* forms call its
 * add*$default statics, and the short forms below delegate to them with a zero top margin. Each
 * add* helper returns the builder, so calls can be chained.
 */
package app.reader.ui

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import app.features.NewsApi

/*
 * The forms in which Kotlin screens call LayoutBuilder, whose defaults stand in its add*$default methods:
 * each passes the mask of the arguments that keep their defaults.
 */

fun LayoutBuilder(context: Context) = LayoutBuilder(context, 0, 0, false, 14)

/**
 * Mask 24 is 8 + 16, which sets bits 3 and 4. The two zeros after bottomMargin are therefore
 * ignored in favour of their defaults, while bits 0 to 2 stay clear for the given arguments.
 */
fun LayoutBuilder.addImage(imgResId: Int, topMargin: Int, bottomMargin: Int): LayoutBuilder =
    LayoutBuilder.`addImage$default`(this, imgResId, topMargin, bottomMargin, 0, 0, 24)

/**
 * Mask 504 sets bits 3 to 8, which covers the six placeholders after bottomMargin. Bit 9 is clear,
 * so id is used as given.
 */
fun LayoutBuilder.addCardTitle(title: Any, topMargin: Int, bottomMargin: Int, id: Int = 0): LayoutBuilder =
    LayoutBuilder.`addCardTitle$default`(this, title, topMargin, bottomMargin, 0f, null, 0, 0, 0, 0, id, 504)

/**
 * Mask 1944 sets bits 3, 4 and 7 to 10. Bits 5, 6 and 11 stay clear, so marginLeft, marginRight
 * and id are used as passed.
 */
fun LayoutBuilder.addText(title: Any, topMargin: Int, bottomMargin: Int, marginLeft: Int = NewsApi.dpToPx(8),
                          marginRight: Int = NewsApi.dpToPx(8), id: Int = 0): LayoutBuilder =
    LayoutBuilder.`addText$default`(this, title, topMargin, bottomMargin, 0, 0, marginLeft, marginRight, 0, 0, 0, 0f, id, 1944)

/**
 * Mask 96 sets bits 5 and 6, so only the two zeros after checkListener take their defaults. Id is
 * passed as given.
 */
fun LayoutBuilder.addSwitch(title: String, description: String, topMargin: Int, bottomMargin: Int,
                            checkListener: CompoundButton.OnCheckedChangeListener?, id: Int = 0): LayoutBuilder =
    LayoutBuilder.`addSwitch$default`(this, title, description, topMargin, bottomMargin, checkListener, 0, 0, id, 96)

/**
 * Mask 48 sets bits 4 and 5, so only the two zeros after onClickListener take their defaults.
 */
fun LayoutBuilder.addButton(textResId: Int, topMargin: Int, bottomMargin: Int, onClickListener: View.OnClickListener,
                            id: Int = 0): LayoutBuilder =
    LayoutBuilder.`addButton$default`(this, textResId, topMargin, bottomMargin, onClickListener, 0, 0, id, 48)

fun LayoutBuilder.addBorderlessButton(textResId: Int, topMargin: Int, bottomMargin: Int, onClickListener: View.OnClickListener,
                                      id: Int = 0): LayoutBuilder =
    LayoutBuilder.`addBorderlessButton$default`(this, textResId, topMargin, bottomMargin, onClickListener, 0, 0, id, 48)

/* The onboarding intro's forms: each view with only a bottom margin (vertPadding). */

val LayoutBuilder.layout: android.widget.LinearLayout
    get() = container

fun LayoutBuilder.addImage(imgResId: Int, vertPadding: Int): LayoutBuilder = addImage(imgResId, 0, vertPadding)

fun LayoutBuilder.addCardTitle(title: Any, vertPadding: Int): LayoutBuilder = addCardTitle(title, 0, vertPadding)

fun LayoutBuilder.addText(title: Any, vertPadding: Int): LayoutBuilder = addText(title, 0, vertPadding)

fun LayoutBuilder.addButton(textResId: Int, id: Int, onClick: View.OnClickListener, vertPadding: Int): LayoutBuilder =
    addButton(textResId, 0, vertPadding, onClick, id)

fun LayoutBuilder.addBorderlessButton(textResId: Int, id: Int, onClick: View.OnClickListener): LayoutBuilder =
    addBorderlessButton(textResId, 0, 0, onClick, id)

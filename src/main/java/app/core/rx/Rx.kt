package app.core.rx

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** The given work, run on the io scheduler. */
fun <T> asyncIo(single: Single<T>): Single<T> = single.subscribeOn(Schedulers.io())

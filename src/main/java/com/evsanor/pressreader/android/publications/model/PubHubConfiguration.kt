/*
 * Describes which hub sections appear and how each one is sorted. The sections come either from a
 * built-in default list or from JSON read out of raw resources. getPubHubConfiguration chooses the
 * source from the app's navigation settings, and parse turns JSON text into a configuration.
 */
package com.evsanor.pressreader.android.publications.model

import app.di.ServiceLocator
import app.util.io.FileUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsanor.stlouis.android.hc.R

data class PubHubConfiguration(val items: List<Section>) {
    companion object {
        /**
         * This is the fallback section order. CategoryButtons is the only section with its title
         * hidden.
         */
        private val defaultConfig = PubHubConfiguration(
            listOf(
                Section(Type.Recommended, sort = Sort.Order),
                Section(Type.HotSpot, sort = Sort.Order),
                Section(Type.MyPublications, sort = Sort.Date),
                Section(Type.TopNewspapers, sort = Sort.Rate),
                Section(Type.TopMagazines, sort = Sort.Rate),
                Section(Type.Books, sort = Sort.Rate),
                Section(Type.LinkedServices, sort = Sort.Alpha),
                Section(Type.RecentlyRead, sort = Sort.Date),
                Section(Type.CategoryButtons, sort = Sort.Alpha, show_title = false),
                Section(Type.Categories, sort = Sort.Alpha),
            )
        )

        /**
         * The resource is read and parsed once, on first access, and the result is then cached for
         * the process. A parse failure throws at that access.
         */
        val oem_home by lazy {
            ServiceLocator.getInstance().context.resources.openRawResource(R.raw.home_config).use {
                parse(FileUtils.readStream(it).toString())
            }
        }

        val oem_explorer by lazy {
            ServiceLocator.getInstance().context.resources.openRawResource(R.raw.pubhub_config).use {
                parse(FileUtils.readStream(it).toString())
            }
        }

        fun getDefault(): PubHubConfiguration = defaultConfig

        /**
         * In explorer navigation mode the parsed pubhub_config resource is used. Otherwise the
         * built-in defaults are returned.
         */
        fun getPubHubConfiguration(): PubHubConfiguration =
            if (ServiceLocator.getInstance().appSettings.navigationOptions.isExplorer) {
                oem_explorer
            } else {
                getDefault()
            }

        /**
         * Empty text gives a configuration with no sections. Text starting with "{" is read as a
         * single section, so "{...}" yields one item. Anything else is read as a JSON array of
         * sections.
         */
        fun parse(json: String): PubHubConfiguration = when {
            json.isEmpty() -> PubHubConfiguration(emptyList())
            json.startsWith("{") -> PubHubConfiguration(listOf(Gson().fromJson(json, Section::class.java)))
            else -> {
                // The TypeToken keeps the List<Section> element type, so Gson can build Section
                // objects rather than generic maps.
                val typeToken: java.lang.reflect.Type = object : TypeToken<List<Section>>() {}.type;
                PubHubConfiguration(Gson().fromJson<List<Section>>(json, typeToken))
            }
        }
    }
}

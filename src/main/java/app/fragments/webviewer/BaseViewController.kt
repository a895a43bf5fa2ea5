package app.fragments.webviewer

/**
 * The name the settings, popup and similar-articles screens use for BaseController.
 */
typealias BaseViewController = BaseController

package app.publication.details

/** The list screens bind their loading state to a status view with the state binder. */
typealias ActionDecoratorWhileLoading = ErrorBinder<Any?>
typealias LoadingStatusObserver = ErrorBinder<Any?>

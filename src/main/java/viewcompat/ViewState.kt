package viewcompat

object ViewState {
    val registry = HashMap<Any, Any>()
}

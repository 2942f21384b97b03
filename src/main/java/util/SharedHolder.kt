package util

/** Holds the EditText of kind 11. */
typealias SharedHolder = InstanceHolder

/*
 * Holds one instance, which may be null.
 */
package util

class InstanceHolder(val instance: Any?)

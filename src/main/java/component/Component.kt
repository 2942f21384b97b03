/*
 * Marker interface with no members, so any object may implement it.
 */
package component

interface Component

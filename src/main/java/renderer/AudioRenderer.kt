/*
 * Holds the EventDispatcher that this renderer reports its events through.
 */
package renderer

class AudioRenderer(val eventDispatcher: EventDispatcher)

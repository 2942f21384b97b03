/*
 * Holds the content type, flags and usage that AudioAttributes are built from.
 */
package audio

class AudioAttributesData(val contentType: Int, val flags: Int, val usage: Int)

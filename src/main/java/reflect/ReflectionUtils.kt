/*
 * Describes a constructor as class name, #, simple name and parameter simple names, e.g.
 * java.util.ArrayList#ArrayList().
 */
package reflect

import java.lang.reflect.Constructor

object ReflectionUtils {
    fun describe(constructor: Constructor<*>): String =
        constructor.declaringClass.let { type ->
            constructor.parameterTypes.joinToString(", ", "${type.name}#${type.simpleName}(", ")") { it.simpleName }
        }
}

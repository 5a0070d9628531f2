// Stand-in for Jade's @WailaPlugin: marks a plugin class Jade finds by scanning.
package snownee.jade.api;
import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WailaPlugin {
    String value() default "";
}

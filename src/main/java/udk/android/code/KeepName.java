package udk.android.code;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type or field whose name must survive code shrinking.
 */
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD })
public @interface KeepName {
}

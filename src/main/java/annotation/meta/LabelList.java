package annotation.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime-retained annotation carrying a list of strings.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface LabelList {

    /**
     * There is no default, so every use must supply the strings.
     */
    String[] value();

}

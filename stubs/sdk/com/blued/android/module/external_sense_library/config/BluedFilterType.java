// Stand-in for the Blued beauty module (com.blued.android.module.external_sense_library), which has no public
// artifact: only the nested types that effect/callback names, written from those callers.
package com.blued.android.module.external_sense_library.config;

public class BluedFilterType {
    public enum FILER {
    }
}

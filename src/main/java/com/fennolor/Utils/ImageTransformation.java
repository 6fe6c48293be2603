package com.fennolor.Utils;

/**
 * The profile screen's name for the same circle crop as {@link ImageTransform}.
 */
public class ImageTransformation extends ImageTransform {
}

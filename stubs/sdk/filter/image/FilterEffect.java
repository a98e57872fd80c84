// Stand-in for the image filter module (served by no registry here): an effect changes a FilterImage's pixels and hands it back.
package filter.image;

public interface FilterEffect {
    FilterImage apply(FilterImage image);
}

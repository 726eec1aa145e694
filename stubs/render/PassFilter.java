// Stands in for EZFilter's core.FilterRender (cn.ezandroid.ezfilter; the app names it render.PassFilter):
// the pass-through render that filters build on. Here it passes the picture on unchanged.
package render;

public class PassFilter extends BaseFilter {
}

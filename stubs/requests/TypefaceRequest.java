// Stand-in for a typeface request that carries its callback.
package requests;

public class TypefaceRequest {
    public Object callback;
}

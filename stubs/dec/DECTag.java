// Stand-in for ANAF's dec.DECTag (DUKIntegrator's validation framework, served by no registry):
// one row of a validator's tag table.
package dec;

public class DECTag {
    final String _name;
    final int _id;
    final int _minOccurs;
    final int _maxOccurs;

    public DECTag(String name, int id, int minOccurs, int maxOccurs, boolean root) {
        _name = name;
        _id = id;
        _minOccurs = minOccurs;
        _maxOccurs = maxOccurs;
    }
}

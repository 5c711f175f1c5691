/*
 * Holds and checks the attributes of one lista2 element. checkTag reads four attributes in a fixed
 * order through the shared validator, between startValidation and endValidation. It keeps each
 * attribute as a string with a numeric copy. initialization clears every field before the next
 * element is read.
 */
package galtalin.v1;

import dec.DECConst;

public class Lista2 extends DataObjectRoot {

    public static final int TAG_COUNT = 2;
    public static final int ID_INT_LISTA2 = 2;
    /**
     * Each attribute is stored twice: the string returned by the validator, and in the matching _f
     * field the number the validator left in _integerValue.
     */
    String _nr_colete;
    long _nr_colete_f;
    String _nr_colete_info;
    long _nr_colete_info_f;
    String _nr_colete_taxa;
    long _nr_colete_taxa_f;
    String _rec_s1;
    long _rec_s1_f;

    /**
     * Constructor
     */
    public Lista2(ValidatorImpl validator, DataObjectRoot parent) {
        super(validator, parent, TAG_COUNT);
    }

    public void checkTag(int codTag) {
        startValidation(codTag);
        // Three counters must lie between 0 and 15. Each numeric copy is taken right after its
        // read, because the next nextAttributeInInterval call overwrites _validator._integerValue.
        _nr_colete = _validator.nextAttributeInInterval(DECConst.LONG_0,
                DECConst.LONG_15, "nr_colete", 0, 1, 1);
        _nr_colete_f = _validator._integerValue;
        _nr_colete_info = _validator.nextAttributeInInterval(DECConst.LONG_0,
                DECConst.LONG_15, "nr_colete_info", 0, 1, 1);
        _nr_colete_info_f = _validator._integerValue;
        _nr_colete_taxa = _validator.nextAttributeInInterval(DECConst.LONG_0,
                DECConst.LONG_15, "nr_colete_taxa", 0, 1, 1);
        _nr_colete_taxa_f = _validator._integerValue;
        /* atributul rec_s1 accepta doar valoarea 1 */
        _rec_s1 = _validator.nextAttributeInInterval(1L,
                1L, "rec_s1", 0, 1, 0);
        _rec_s1_f = _validator._integerValue;
        endValidation(codTag);
    }

    /**
     * Nothing is summed for this element, but ValidatorImpl.validareEndTag still calls this
     * method.
     */
    @Override
    public void aggregation(int codTag) {
    }

    @Override
    public void initialization() {
        // Clearing everything stops a lista2 element that lacks an attribute from keeping the
        // value of an earlier element; ValidatorImpl calls this before checkTag.
        _nr_colete = null;
        _nr_colete_f = 0;
        _nr_colete_info = null;
        _nr_colete_info_f = 0;
        _nr_colete_taxa = null;
        _nr_colete_taxa_f = 0;
        _rec_s1 = null;
        _rec_s1_f = 0;
    }

    private Object SimpleDateFormat(String ddmmyyyy) {
        throw new UnsupportedOperationException("Not supported yet.");
    }


}

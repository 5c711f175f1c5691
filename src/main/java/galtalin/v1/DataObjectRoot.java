package galtalin.v1;

import galtalin.Parameters;

/**
 * Clasa radacina pentru toate clasele DataObject
 *
 * Clasa este folosita pentru implementarea clasei concrete DataObject
 */

public abstract class DataObjectRoot {

    // informatii despre validator
    ValidatorImpl _validator;
    // parametrii de rulare, configurari etc
    Parameters _params;
    //obiectul parinte
    DataObjectRoot _parent;
    /**
     * One slot per tag id, holding that tag's attribute list between validation passes.
     */
    Object[] _attribFullList; // lista atributelor

    /**
     * count is the number of tag slots. Zero is raised to 1 so tag id 0 always has a slot.
     */
    public DataObjectRoot( ValidatorImpl validator , DataObjectRoot parent, int count ) {
        _validator=validator;
        _parent = parent;
        // Runs before the slots exist and needs _validator and its _info already set.
        setParams();
        if( count==0) {
            count = 1;
        }
        _attribFullList = new Object[count];
        for( int i =0 ; i<count; i++) {
            _attribFullList[i]=null;
        }
    }

    public DataObjectRoot( ValidatorImpl validator , DataObjectRoot parent ) {
        this( validator, parent, 1 );
    }

    /**
     * idTag must be below count. The slot is null until endValidation has stored a list.
     */
    protected void startValidation( int idTag ) {
        _validator.initializeAtribList( _attribFullList[ idTag ]);
    }
    
    protected void endValidation( int idTag ) {
        Object fullList = _validator.finalizeAttribCheck();
        // A null result keeps the list stored earlier for this tag.
        if( fullList != null ) {
            _attribFullList[ idTag ] = fullList;
        }
    }

    public abstract void aggregation( int codTag );

    public abstract void initialization();

    public void setParent( DataObjectRoot parent ) {
        _parent = parent;
    }

    public void setParams() {
        _params=(Parameters)_validator.getParams();
        _params._indexOfPair=_validator._info._indexOfPair; // obtine indexul din index pentru acces facil
    }

}

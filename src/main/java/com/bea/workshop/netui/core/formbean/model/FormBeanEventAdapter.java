/*
 * Watches Java model changes that can affect one FormBeanModel. startListening registers a
 * JavaCore element-changed listener and a listener on the type hierarchy held by the structure
 * builder, so it depends on that hierarchy being non-null. dispose unregisters both before calling
 * the base dispose. A delta counts as relevant when it changes the model's own compilation unit,
 * the compilation unit of a class in the hierarchy, or a type in the hierarchy; child deltas are
 * checked recursively until one matches.
 */
package com.bea.workshop.netui.core.formbean.model;

import com.bea.workshop.common.model.AbstractExternalEventAdapter;
import com.bea.workshop.common.model.AbstractStructureBuilder;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaCore;

public class FormBeanEventAdapter extends AbstractExternalEventAdapter<FormBeanModel> {
    
    EclipseChangeListener _javaChangeListener = null;
    TypeHierarchyListener _typeHierarchyListener = null;

    protected FormBeanStructureBuilder _structureBuilder;

    public FormBeanEventAdapter(FormBeanModel model) {
        super(model);
        // The builder is created here so that getStructureBuilder and its type hierarchy are
        // available before startListening.
        _structureBuilder = new FormBeanStructureBuilder(model);
    }
    
    public void startListening() {
        _javaChangeListener = new EclipseChangeListener(this);
        JavaCore.addElementChangedListener(_javaChangeListener);
        
        ITypeHierarchy hierarchy = _structureBuilder.getTypeHierarchy();
        assert hierarchy != null;
        // The hierarchy listener holds the hierarchy instance taken here.
        _typeHierarchyListener = new TypeHierarchyListener(this, hierarchy);
        hierarchy.addTypeHierarchyChangedListener(_typeHierarchyListener);
    }
    
    @Override
    protected void dispose() {
        // The null checks let dispose run even when startListening was never called and the
        // listeners do not exist.
        if(_typeHierarchyListener != null) {
            _typeHierarchyListener.dispose();
        }
        if(_javaChangeListener != null) {
            JavaCore.removeElementChangedListener(_javaChangeListener);
        }
        super.dispose();
    }
    
    
    protected AbstractStructureBuilder getStructureBuilder() {
        return _structureBuilder;
    }
    
    
    private static class EclipseChangeListener extends JavaChangeListener {
        ICompilationUnit _icu;
        
        protected EclipseChangeListener(FormBeanEventAdapter eea) {
            super(eea);
            // Captured once at construction. If the type has no compilation unit (a binary type,
            // for example), this is null and isRelevant always returns false.
            _icu = eea.getModel().getArtifact().getCompilationUnit();
        }
        
        protected boolean isRelevant(IJavaElementDelta delta) {
            if(_icu == null) {
                return false;
            }
            
            // Fetched on every check; it may be null, which both hierarchy tests below allow for.
            ITypeHierarchy hierarchy = ((FormBeanEventAdapter)getEventAdapter())._structureBuilder.getTypeHierarchy();
            
            //did a compilation unit change?
            if(delta.getElement() instanceof ICompilationUnit && delta.getKind() == IJavaElementDelta.CHANGED && ((delta.getFlags() & IJavaElementDelta.F_CONTENT) != 0 || (delta.getFlags() & IJavaElementDelta.F_CHILDREN) != 0 || ((ICompilationUnit)delta.getElement()).isWorkingCopy() == false)) {
                ICompilationUnit changedIcu = (ICompilationUnit)delta.getElement();
                
                //is this the compilation unit this model deals with
                if(changedIcu.equals(_icu)) {
                    return true;
                }
                
                //is this a compilation unit from a type in this model's hierarchy?
                if(hierarchyContainsCompilationUnit(hierarchy, changedIcu)) {
                    return true;
                }
            }
            
            //did a type change?
            else if(delta.getElement() instanceof IType && hierarchy != null && hierarchy.contains((IType)delta.getElement())) {
                return true;
            }

            //check children recursively
            IJavaElementDelta[] children = delta.getAffectedChildren();
            for(IJavaElementDelta child : children) {
                if(isRelevant(child)) {
                    return true;
                }
            }
            return false;
        }
        

        private boolean hierarchyContainsCompilationUnit(ITypeHierarchy hierarchy, ICompilationUnit icu) {
            if(hierarchy == null) {
                return false;
            }
            // Only classes from getAllClasses are compared, and types without a compilation unit
            // are skipped.
            IType[] types = hierarchy.getAllClasses();
            for(IType type : types) {
                ICompilationUnit typeIcu = type.getCompilationUnit();
                if(typeIcu != null && typeIcu.equals(icu)) {
                    return true;
                }
            }
            return false;
        }
    }
}

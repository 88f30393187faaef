/*
 * Builds the structure snapshot for a page model while holding a workspace modify rule on the
 * page's project. The page is read through a shared structured model. Its DOM yields the raised
 * actions, and for JSP documents also the page inputs and whether the page is a faces page. Only
 * for faces pages is the backing Java type looked up by the name PageModel derives from the page
 * path. If that type is a valid backing class, its command handlers and control references are
 * collected, each with its diagnostics. Finally initStructureRoot hands both structures to the
 * root as child update sets, and they create or update the Page and BackingFile objects.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.model.AbstractStructureBuilder;
import com.bea.workshop.common.model.ChildUpdateSet;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.JavaDiagnosticSet;
import com.bea.workshop.common.model.ModelStructureRoot;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.core.model.reference.ControlReferenceReader;
import com.bea.workshop.controls.core.model.reference.ControlReferenceStructure;
import com.bea.workshop.netui.core.NetuiPlugin;
import com.bea.workshop.netui.core.page.document.ActionTag;
import com.bea.workshop.netui.core.page.document.reader.BackingFileReader;
import com.bea.workshop.netui.core.page.document.reader.CommandHandlerReader;
import com.bea.workshop.netui.core.page.document.reader.PageInputReader;
import com.bea.workshop.netui.core.page.document.reader.RaisedActionReader;
import com.bea.workshop.netui.core.page.structure.BackingFileStructure;
import com.bea.workshop.netui.core.page.structure.CommandHandlerStructure;
import com.bea.workshop.netui.core.page.structure.PageInputStructure;
import com.bea.workshop.netui.core.page.structure.PageStructure;
import com.bea.workshop.netui.core.page.structure.RaisedActionStructure;
import com.bea.workshop.web.jsp.core.util.JspDocumentUtil;
import com.bea.workshop.web.project.core.util.WebProject;
import com.bea.workshop.web.project.core.util.WebProjectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.StructuredModelManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds the structure of a page and its backing file.
 */
public class PageStructureBuilder extends AbstractStructureBuilder
{

	// Magic numbers ==============================================

	private static final int WORK_UNITS = 2;

	// Members ====================================================

	// Parent reference
	private PageModel _model;

	/**
	 * Held for reading only during build and released in its finally block.
	 */
	private IStructuredModel _structuredModel = null;

	// Construction ===============================================

	//-------------------------------------------------------------------------
	public PageStructureBuilder(PageModel model)
	{
		assert (model != null) : "Can't build a page structure with no URI";
		_model = model;
	}

	// Accessing ==================================================

	//-------------------------------------------------------------------------
	public int getWorkUnits()
	{
		// One unit is reported after the page structure and one after the backing file step. Both
		// are reported at once when no structured model is available.
		return WORK_UNITS;
	}

	/**
	 * Returns a scheduling rule for this StructureBuilder. The SchedulingRule
	 * is used to ensure that only one thread modifies the project at a time.
	 *
	 * @return an ISchedulingRule
	 */

	public ISchedulingRule getRule()
	{
		IFile modelArtifact = _model.getArtifact();
		IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();
		// A modify rule on the whole project serializes this build with other jobs that change the
		// project.
		return ruleFactory.modifyRule(modelArtifact.getProject());
	}

	// Core =======================================================

	// Parsing the file and creating the structure

	//-------------------------------------------------------------------------
	public void build(ModelStructureRoot root, IProgressMonitor monitor)
	{
		assert (root != null);

		PageStructure structure = null;
		BackingFileStructure backingFileStructure = null;
		JavaDiagnosticSet backingFileProblems = null;

		ISchedulingRule rule = getRule();
		try
		{
			// Every beginRule must be matched by endRule on the same thread, which the outer
			// finally does.
			Job.getJobManager().beginRule(rule, monitor);

			IFile modelArtifact = _model.getArtifact();
			// For a missing file, structure stays null and initStructureRoot marks the root
			// invalid.
			if (modelArtifact.exists())
			{

				try
				{
					// Get the structured model used to parse/save/load pages.
					// This model provides us with the DOM used to search through the document.
					_structuredModel = StructuredModelManager.getModelManager().getModelForRead(modelArtifact);
					if (_structuredModel != null)
					{
						Document domDoc = _structuredModel.getAdapter(Document.class);
						assert (domDoc != null) : "didn't get back a dom for : " + modelArtifact;

						// Page inputs and the faces flag are only computed for JSP documents.
						// Other documents keep what PageStructure sets by default.
						boolean isJspDoc = JspDocumentUtil.isJspDocument(domDoc);

						// 1. Build the page structure
						structure = new PageStructure(modelArtifact, isJspDoc);
						if (isJspDoc)
						{
							IProject project = modelArtifact.getProject();

							WebProject webProject = WebProjectManager.getWebProject(project);

							structure.setPageInputs(getPageInputs(domDoc, webProject));
							structure.setIsFaces(isFaces(domDoc, webProject));
						}

						// Raised actions are collected from the DOM for every document type.
						structure.setRaisedActions(getRaisedActions(domDoc));
						monitor.worked(1);

						// 2. Build the backing file structure
						if (structure.isFaces())
						{
							IType backingFileType = ClassUtil.getType(_model.getBackingFileTypeName(),
									modelArtifact.getProject());
							if (backingFileType != null && backingFileType.exists())
							{
								ICompilationUnit icu = backingFileType.getCompilationUnit();
								if (icu != null)
								{
									// Parse the backing file and examine its structure
									CompilationUnit cu = ReaderUtil.parse(icu, true);
									TypeDeclaration mainType = ReaderUtil.getPrimaryType(cu);
									// When the primary type is missing or not a valid backing
									// class, backingFileStructure stays null.
									if (mainType != null && BackingFileReader.isValidBackingFileClass(mainType))
									{
										// The diagnostics come from the same AST that the handlers
										// and fields are read from, so problems can be looked up
										// per node.
										backingFileProblems = new JavaDiagnosticSet(cu);

										// Construct a backing file structure out of the command handlers and control references
										backingFileStructure = new BackingFileStructure(backingFileType);
										backingFileStructure.setCommandHandlers(getCommandHandlers(mainType, backingFileType,
												backingFileProblems));
										backingFileStructure.setControlReferences(getControlReferences(mainType,
												backingFileType, backingFileProblems));
									}
								}
							}
						}
						monitor.worked(1);
					}
					else
					{
						// With no structured model both steps are skipped, but both work units are
						// still reported.
						monitor.worked(WORK_UNITS);
					}
				}
				catch (Exception e)
				{
					// The error is logged and swallowed. build continues to initStructureRoot with
					// whatever structures were assigned before the failure.
					LoggingService.logFatal(NetuiPlugin.getDefault(), e);
				}
				finally
				{
					// Releases the read reference even after an exception.
					if (_structuredModel != null)
						_structuredModel.releaseFromRead();
				}
			}
		}
		finally
		{
			Job.getJobManager().endRule(rule);
		}

		// Runs after the rule has been released, and also when the file does not exist, in which
		// case both structures are null.
		initStructureRoot(root, structure, backingFileStructure);
	}

	/**
	 * Is this jsp a faces jsp. Check to see if it has the faces taglib imported via <%@ taglib> or via xmlns and
	 * contains the <f:view> or <f:subview> tag
	 *
	 * @param domDoc the dom doc
	 * @param webProject the web project of the page
	 * @return true or false
	 */
	private boolean isFaces(Document domDoc, WebProject webProject)
	{
		IFile modelArtifact = _model.getArtifact();

		// A null prefix means the JSF core taglib is not imported, so the DOM is never searched.
		String prefix = JspDocumentUtil.getTaglibImport(modelArtifact, domDoc, "http://java.sun.com/jsf/core", webProject);

		if (prefix == null)
			return false;

		// Looks for elements built from the prefix and "view", then "subview". One match of either
		// kind is enough.
		NodeList list = domDoc.getElementsByTagName(
				com.bea.workshop.netui.core.page.document.reader.ReaderUtil.createTagName(prefix, "view"));
		if (list != null && list.getLength() > 0)
			return true;

		list = domDoc.getElementsByTagName(
				com.bea.workshop.netui.core.page.document.reader.ReaderUtil.createTagName(prefix, "subview"));
		return list != null && list.getLength() > 0;
	}

	//-------------------------------------------------------------------------
	private List<RaisedActionStructure> getRaisedActions(Document domDoc)
	{
		List<RaisedActionStructure> raisedActions = new ArrayList<RaisedActionStructure>();

		// Keyed by action name, so repeated raises of the same action give one structure. Later
		// elements only update its tag id. Because HashMap order is unspecified, the returned list
		// does not follow document order.
		final HashMap<String, RaisedActionStructure> actionMap = new HashMap<String, RaisedActionStructure>();
		IFile jspFile = _model.getArtifact();
		RaisedActionReader.processRaisedActions(jspFile, domDoc, jspFile.getProject(),
				new RaisedActionReader.RaisedActionProcessor()
				{

					public void processRaisedAction(String actionName, Element elt, ActionTag tagInfo)
					{
						RaisedActionStructure struct = actionMap.get(actionName);
						if (struct != null)
						{
							struct.setTagIdFromElement(elt);
						}
						else
						{
							// DOM-raised actions have no output form bean, so null is passed
							// alongside the element.
							actionMap.put(actionName, new RaisedActionStructure(actionName, null, elt));
						}
					}
				});
		raisedActions.addAll(actionMap.values());

		return raisedActions;
	}

	//-------------------------------------------------------------------------
	private List<PageInputStructure> getPageInputs(Document domDoc, WebProject webProject)
	{
		IFile modelArtifact = _model.getArtifact();

		List<PageInputStructure> tags = new ArrayList<PageInputStructure>();
		// Each page input tag becomes one structure holding its name, type and required flag.
		List<Element> elts = PageInputReader.getPageInputTags(modelArtifact, domDoc, webProject);
		for (Element elt : elts)
		{
			String name = PageInputReader.getName(elt);
			String type = PageInputReader.getType(elt);
			boolean required = PageInputReader.isRequired(elt);
			tags.add(new PageInputStructure(name, type, required));
		}
		return tags;
	}

	//-------------------------------------------------------------------------
	private List<CommandHandlerStructure> getCommandHandlers(TypeDeclaration type, IType backingFileType,
			JavaDiagnosticSet problems)
	{
		List<CommandHandlerStructure> structs = new ArrayList<CommandHandlerStructure>();

		// One structure is built per command handler method, named by the method identifier.
		List<MethodDeclaration> commandHandlerMethods = CommandHandlerReader.getCommandHandlers(type);
		for (MethodDeclaration method : commandHandlerMethods)
		{
			String name = method.getName().getIdentifier();
			CommandHandlerStructure struct = new CommandHandlerStructure(backingFileType, method, name);
			struct.addDiagnostics(problems.getDiagnostics(method));
			// Calls the Annotation overload below, not the DOM overload above.
			struct.setRaisedActions(getRaisedActions(CommandHandlerReader.getCommandHandlerAnnotation(method)));
			structs.add(struct);
		}

		return structs;
	}

	//-------------------------------------------------------------------------

	private List<ControlReferenceStructure> getControlReferences(TypeDeclaration type, IType backingFileType,
			JavaDiagnosticSet problems)
	{
		List<ControlReferenceStructure> structs = new ArrayList<ControlReferenceStructure>();

		// Each control field becomes one structure tied to the backing type, its compilation unit
		// and the page's project, together with that field's diagnostics.
		List<FieldDeclaration> controlRefFields = ControlReferenceReader.getAllControlFields(type);

		for (FieldDeclaration field : controlRefFields)
		{
			ControlReferenceStructure struct = 
				new ControlReferenceStructure(backingFileType, 
						field, backingFileType.getCompilationUnit(),
						_model.getArtifact().getProject());
			struct.addDiagnostics(problems.getDiagnostics(field));
			structs.add(struct);
		}

		return structs;

	}

	//-------------------------------------------------------------------------
	private List<RaisedActionStructure> getRaisedActions(Annotation commandHandlerAnnotation)
	{
		List<RaisedActionStructure> structs = new ArrayList<RaisedActionStructure>();
		// Annotation-declared raised actions carry a name and an output form bean but no DOM
		// element.
		List<NormalAnnotation> raisedActionAnnotations = RaisedActionReader.getRaisedActions(commandHandlerAnnotation);
		for (NormalAnnotation annotation : raisedActionAnnotations)
		{
			String name = RaisedActionReader.getActionName(annotation);
			String outputFormBean = RaisedActionReader.getOutputForm(annotation);
			structs.add(new RaisedActionStructure(name, outputFormBean));
		}
		return structs;
	}

	//-------------------------------------------------------------------------
	private void initStructureRoot(ModelStructureRoot root, PageStructure structure,
			BackingFileStructure backingFileStructure)
	{
		assert (root != null);

		// Factories that will construct child (model, structure) objects if needed
		IModelObjectFactory<Page, PageModel, PageStructure> pageFactory =
				new IModelObjectFactory<Page, PageModel, PageStructure>()
				{
					public Page create(PageModel model, PageStructure struct)
					{
						return new Page(model, struct);
					}
				};
		IModelObjectFactory<BackingFile, PageModel, BackingFileStructure> backingFileFactory =
				new IModelObjectFactory<BackingFile, PageModel, BackingFileStructure>()
				{
					public BackingFile create(PageModel model, BackingFileStructure struct)
					{
						return new BackingFile(model, struct);
					}
				};

		// Create the individual update sets
		ChildUpdateSet pageUpdateSet = new ChildUpdateSet(_model.getPage(), structure,
				pageFactory);
		ChildUpdateSet backingFileUpdateSet = new ChildUpdateSet(_model.getBackingFile(), backingFileStructure,
				backingFileFactory);

		// Add the update sets to the root
		List<ChildUpdateSet> updateSets = new ArrayList<ChildUpdateSet>();
		updateSets.add(pageUpdateSet);
		updateSets.add(backingFileUpdateSet);

		// The root is valid only when the file exists and a page structure was built. The
		// read-only flag comes straight from the file.
		root.setValidState(_model.getArtifact().exists() && structure != null);
		root.setReadOnly(_model.getArtifact().isReadOnly());
		root.setChildUpdateSets(updateSets);

	}

}

/*
 * Grades quiz form fields in a PDF, meaning fields whose full names start with EZPDFTEST_, and
 * shows the outcome on their annotations. buildSections groups the form's leaf fields into
 * sections, keyed by the name part before the first dot, and caches them per document key. Each
 * section holds items, each made of a question field and its answer fields, plus an optional score
 * field. writeScore and clearScore collect the items behind a given field list, grade or reset
 * them, write or blank the score text, and then send every touched annotation in a single change
 * notification. setSelectedAnnotation, updatePointer and handleTap pass a selected combo box
 * annotation from one touch event to the next.
 */
package udk.android.reader.pdf.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PointF;

import com.unidocs.commonlib.util.EmptyUtil;
import com.unidocs.commonlib.util.RegexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.AnnotationChange;
import udk.android.reader.pdf.annotation.AnnotationFlags;
import udk.android.reader.pdf.annotation.CheckBoxAnnotation;
import udk.android.reader.pdf.annotation.ComboBoxAnnotation;
import udk.android.reader.pdf.annotation.OutlineShapeAnnotation;
import udk.android.reader.pdf.annotation.QuizAnnotation;
import udk.android.reader.pdf.form.BaseFormField;
import udk.android.reader.pdf.form.ChoiceField;
import udk.android.reader.pdf.form.ChoiceItem;
import udk.android.reader.pdf.form.FormField;
import udk.android.reader.pdf.form.FormService;
import udk.android.reader.pdf.form.RadioField;
import udk.android.reader.pdf.form.TextField;
import udk.android.reader.pdf.quiz.QuizItem.QuizResult;
import udk.android.reader.pdf.quiz.QuizItem.QuizType;
import udk.android.reader.pdf.TextLayer.ChoiceOption;
import udk.android.reader.res.RequestCodes;
import udk.android.util.ErrorLogger;

public final class QuizManager 
{
	/**
	 * Source of the form service, the expected answers, the document key and the annotation
	 * manager.
	 */
	private PDF pdf;
	/**
	 * Sections from the last successful buildSections run, valid while cachedDocKey matches the
	 * document key.
	 */
	private List<QuizGroup> groups;
	/**
	 * Key of the line-annotation cache, built as the groups list hash followed by "@" and the
	 * page.
	 */
	private String cachedIndexKey;
	private List<Annotation> cachedAnnotations;
	/**
	 * Annotation set by setSelectedAnnotation. updatePointer reads it, and handleTap consumes it
	 * and sets it back to null.
	 */
	private Annotation selectedAnnotation;
	
	private FormService formService;
	
	private String cachedDocKey;
	
	/**
	 * The form service is read once here, so every later lookup uses the instance the PDF had at
	 * construction.
	 */
	public QuizManager(PDF pdf)
	{
		this.pdf = pdf;
		formService = pdf.getFormService();
	}
	
	/**
	 * Returns the expected answer stored for the item's question field. Multi-part answers keep
	 * their parts separated by "^".
	 */
	private String getItemValue(QuizItem item)
	{
		return pdf.getQuestionAnswer(item.getQuestionField());
	}
	
	/**
	 * Field names map to sections and items by stripping them. For example, "EZPDFTEST_S1.3.Q" and
	 * "EZPDFTEST_S1.3.A.2" both become item "S1.3" in section "S1". "EZPDFTEST_S1.SCORE" becomes
	 * the score of section "S1".
	 */
	private List<QuizGroup> buildSections()
	{
		List<QuizGroup> result;
		
		// The cache is reused only for the same document key. When the quiz is off or
		// there is no root field, nothing is cached and a new empty list comes back on every call.
		if (pdf.getDocumentKey().equals(cachedDocKey) && (groups != null))
			result = groups;
		else
		{
			result = new ArrayList<QuizGroup>();
			
			// Sections are built only while the quiz is enabled.
			if (LibConfiguration.enableQuiz)
			{
				FormField rootField = formService.getRootField();
				if (rootField != null)
				{
					List<FormField> leaves = rootField.getDescendantFields(true);
					Map<String, QuizGroup> groupMap = new HashMap<String, QuizGroup>();
					
					for (FormField leaf : leaves)
					{
						if (isQuizField(leaf))
						{
							String name = stripFieldName(leaf);
							String sectionName = name.substring(0, name.indexOf('.'));
							
							QuizGroup group = groupMap.get(sectionName);
							
							// A section is created the first time any of its fields is seen. A
							// section with only a score field is therefore kept even when it has
							// no items.
							if (group == null)
							{
								group = new QuizGroup(sectionName);
		
								groupMap.put(sectionName, group);
								result.add(group);
							}
							
							if (isScoreField(leaf))
							{
								QuizScore score = new QuizScore();
								score.setField(leaf);
								score.setPerfectScore(formService.getNumberProperty(leaf, "EZPDFTEST_PERFECT_SCORE"));
								score.setQuestionHasScore(formService.getBooleanProperty(leaf, "EZPDFTEST_QUESTION_HAS_SCORE", false));
								score.setFormat(formService.getStringProperty(leaf, "EZPDFTEST_SCORE_FORMAT"));
								
								group.setScore(score);
							}
							else
							{
								// The question and answer fields of one item strip to the same
								// name, so they meet in a single QuizItem whatever order the
								// leaves come in.
								String itemName = stripFieldName(leaf);
								QuizItem item = group.findItem(itemName);
								
								if (item == null)
								{
									item = new QuizItem(itemName);
									group.addItem(item);
								}
								
								if (isQuestionField(leaf))
									item.setQuestionField((BaseFormField)leaf);
								else if (isAnswerField(leaf))
									item.addAnswerField(leaf);
							}// end of if isScoreField
						}// end of if isQuizField
					}// end of for each leaf
					// Items are checked only after all leaves are read, because an item's question
					// and answers may come from any leaves.
					for (QuizGroup g : result)
					{
						// The loop walks backwards so that removing an item does not shift the
						// indexes still to be visited.
						for (int i = g.getItemCount() - 1; i >= 0; i--)
						{
							QuizItem item = g.getItem(i);
							
							boolean defective = true;
							if ((item.getQuestionField() != null) && (!EmptyUtil.isEmpty(item.getAnswerFields())))
							{
								defective = false;
								
								QuizType type = QuizType.UNKNOWN;
								
								BaseFormField qf = item.getQuestionField();
								
								item.setScore(formService.getNumberProperty(qf, "EZPDFTEST_SCORE"));
								item.setIgnoreOrder(formService.getBooleanProperty(qf, "EZPDFTEST_ANSWER_IGNORE_ORDER", false));
								// Case is ignored by default, while order is respected unless the
								// property says otherwise.
								item.setIgnoreCase(formService.getBooleanProperty(qf, "EZPDFTEST_ANSWER_IGNORE_CASE", true));
								
								String qt = formService.getTextProperty(qf, "EZPDFTEST_TYPE");
								// An explicit EZPDFTEST_TYPE wins. Without one, the type comes
								// from the class of the first answer field, and RadioField is
								// tested before ChoiceField.
								if ("Check".equals(qt))
									type = QuizType.MULTI_CHECK;
								else if ("MultiText".equals(qt))
									type = QuizType.MULTI_TEXT;
								else if ("Line".equals(qt))
									type = QuizType.LINE;
								else
								{
									FormField answerField = item.getAnswerField();
									if (answerField instanceof TextField)
										type = QuizType.SINGLE_TEXT;
									else if (answerField instanceof RadioField)
										type = QuizType.SINGLE_RADIO;
									else if (answerField instanceof ChoiceField)
										type = QuizType.SINGLE_COMBO;
								}
								
								if (type == QuizType.UNKNOWN)
									defective = true;
								else
									item.setType(type);
							}
							// Items with no question field, no answer fields or no known type are
							// dropped, so every remaining item has all three.
							if (defective)
								g.removeItem(item);
						}// end of for each item
					}// end of for each section group
					
					this.groups = result;
					this.cachedDocKey = pdf.getDocumentKey();
				}// end of if rootField != null
			}// end of if enableQuiz
		}
		
		return result;
	}
	
	public final void setSelectedAnnotation(Annotation ann)
	{
		this.selectedAnnotation = ann;
	}
	
	/**
	 * Turns the view point into page units by dividing by the zoom. For example, scale 2 and x 300
	 * give 150. Only a selected combo box takes the point.
	 */
	public final void updatePointer(float scale, float x, float y)
	{
		if ((selectedAnnotation != null) && (selectedAnnotation instanceof ComboBoxAnnotation))
		{
			((ComboBoxAnnotation)selectedAnnotation).setTouchPoint(new PointF(x / scale, y / scale));
		}
	}
	
	/**
	 * Selects the first listed option of the selected combo box whose area contains the tap, then
	 * clears the touch point. The selection is cleared for any annotation type, so each selection
	 * serves one tap.
	 */
	public final void handleTap(float scale, float x, float y)
	{
		if (selectedAnnotation != null)
		{
			if (selectedAnnotation instanceof ComboBoxAnnotation)
			{
				ComboBoxAnnotation cba = (ComboBoxAnnotation)selectedAnnotation;				
				List<ChoiceOption> copts = cba.getChoiceOptions();
				if (EmptyUtil.isNotEmpty(copts))
				{
					for (int i = 0 ; i < copts.size() ; i++)
					{
						ChoiceOption copt = copts.get(i);
						if (copt.contains(scale, x, y))
						{
							formService.selectChoice((ChoiceField)cba.getFormField(), i);
							break;
						}
					}
				}
				cba.setTouchPoint(null);
			}
			this.selectedAnnotation = null;
		}
	}
	
	/**
	 * Shows an indeterminate progress dialog that cannot be cancelled, then runs the scoring on a
	 * separate thread, so the caller returns at once.
	 */
	public final void calculateScoreInBackground(final Context context, final String sectionName, final List<FormField> allFields)
	{
		ProgressDialog p = ProgressDialog.show(context, null, RequestCodes.PROGRESS_MESSAGE, true, false, null);
		new ScoreCalculationThread(this, sectionName, allFields, p).start();
	}
	
	public final void markAllInBackground(final Context context, final List<FormField> allFields)
	{
		ProgressDialog p = ProgressDialog.show(context, null, RequestCodes.PROGRESS_MESSAGE, true, false, null);
		new MarkAllThread(this, allFields, p).start();
	}
	
	/**
	 * Grades each item of the ad hoc section built from allFields. If that section has a score, it
	 * sums the result, formats it, and writes it into the score field's annotations.
	 */
	public final void writeScore(String sectionName, List<FormField> allFields)
	{		
		QuizGroup section = lookupSection(sectionName, allFields);
		
		List<Annotation> resultAnnotations = new ArrayList<Annotation>();
		
		for (int j = 0 ; j < section.getItemCount() ; j++)
		{
			QuizItem item = section.getItem(j);
			
			List<Annotation> temp = applyResult(item);
			if (EmptyUtil.isNotEmpty(temp))
			{
				resultAnnotations.addAll(temp);
			}
		}
		
		QuizScore score = section.getScore();		
		if (score != null)
		{
			double userScore = 0d;
			double perfectScore = 0d;
			
			int len = section.getItemCount();
			
			// With per-question scores, the total is the sum of every item's score, and the user
			// earns the scores of correct items. For example, 2 + 3 + 5 with the first two correct
			// gives 5 of 10.
			if (score.isQuestionHasScore())
			{
				for (int i =0 ; i < len ; i++)
				{
					QuizItem item = section.getItem(i);	
					if (item.getResult() == QuizResult.CORRECT)
						userScore += item.getScore();
						
					perfectScore += item.getScore();
				}
			}
			else
			{
				// Without per-question scores, the section's perfect score is split evenly. For
				// example, 100 over 4 items with 3 correct gives 25 each and 75.
				perfectScore = score.getPerfectScore();
				double eachItemScore = perfectScore / len;
				int correctNum = 0;
				for (int i =0 ; i < len ; i++)
				{
					QuizItem item = section.getItem(i);	
					if (item.getResult() == QuizResult.CORRECT)
						correctNum++;
				}
				userScore = correctNum * eachItemScore;
			}// end of if score.isQuestionHasScore
			
			// The rate is a percentage of the perfect score. For example, 75 of 100 gives 75.0.
			double rate = (userScore / perfectScore) * 100d;
			
			String scorePrint = "";
			String printFormat = score.getFormat();
			
			// Placeholders <P>, <S> and <R> receive the perfect score, the user score and the
			// rate, each truncated to an int. For example, "<S>/<P> (<R>%)" with 7.5 of 10 prints
			// "7/10 (75%)".
			if (EmptyUtil.isNotEmpty(printFormat))
			{
				scorePrint = printFormat.replace("<P>", "" + ((int)perfectScore)).replace("<S>", "" + ((int)userScore)).replace("<R>", ""+ ((int)rate));
			}
			else
				scorePrint = userScore + "/" + perfectScore + "(" + rate + "%)";

			FormField sf = score.getField();
			if (sf != null)
			{				
				List<Annotation> annotations = formService.getAnnotations(sf);
				if (EmptyUtil.isNotEmpty(annotations))
				{
					for (Annotation annotation : annotations)
						pdf.getAnnotationManager().updateAnnotationContents(annotation, scorePrint, false);
				
					resultAnnotations.addAll(annotations);
				}
			}// end of if sf != null
		}// end of if score != null
		
		// A single notification carries the flagged item annotations together with the score
		// annotations.
		AnnotationChange change = new AnnotationChange();
		change.annotations = resultAnnotations;
		pdf.getAnnotationManager().notifyChanged(change);
	}
	
	/**
	 * Collects the answer field annotations on the given page for every LINE item across all
	 * sections. It returns null when there are no sections.
	 */
	public final List<Annotation> getLineAnnotations(int page)
	{		
		List<Annotation> result = null;
		
		List<QuizGroup> groups = buildSections();
		
		if (EmptyUtil.isEmpty(groups))
		{
		}
		else
		{
			// Line annotations are cached per group list hash and page. A hit returns the same list
			// instance.
			String key = (groups.hashCode()) + "@" + page;
			
			if (key.equals(cachedIndexKey) && (cachedAnnotations != null))
				result = cachedAnnotations;
			else
			{
				result = new ArrayList<Annotation>();
				
				for (QuizGroup section : groups)
				{
					for (int j = 0 ; j < section.getItemCount() ; j++)
					{
						QuizItem item = section.getItem(j);
						if (QuizType.LINE == item.getType())
						{
							List<Annotation> annotations = formService.getAnnotationsOnPage(item.getAnswerField(), page);
							result.addAll(annotations);
						}
					}
				}// end of for each section
				
				this.cachedAnnotations = result;
				this.cachedIndexKey = (groups.hashCode()) + "@" + page;
			}
		}
		
		return result;
	}
	
	/**
	 * Resets every item behind allFields to NOT_READY, removes the flags from its annotations, and
	 * blanks the text of the score field. All changes go out in one notification.
	 */
	public final void clearScore(List<FormField> allFields)
	{		
		QuizGroup section = lookupSection("", allFields);
		
		List<Annotation> resultAnnotations = new ArrayList<Annotation>();
		
		for (int j = 0 ; j < section.getItemCount() ; j++)
		{
			QuizItem item = section.getItem(j);
			
			List<Annotation> temp = clearItemAnnotations(item);
			if (EmptyUtil.isNotEmpty(temp))
			{
				resultAnnotations.addAll(temp);
			}
		}
		
		QuizScore score = section.getScore();		
		if (score != null)
		{			
			FormField sf = score.getField();
			if (sf != null)
			{				
				List<Annotation> annotations = formService.getAnnotations(sf);
				if (EmptyUtil.isNotEmpty(annotations))
				{
					for (Annotation annotation : annotations)
						pdf.getAnnotationManager().updateAnnotationContents(annotation, "", false);
					
					resultAnnotations.addAll(annotations);
				}
			}
		}// end of if score != null
		
		AnnotationChange change = new AnnotationChange();
		change.annotations = resultAnnotations;
		pdf.getAnnotationManager().notifyChanged(change);
	}
	
	/**
	 * Builds a throwaway section holding each cached item whose stripped name matches one of the
	 * given fields. A field list with both a question and an answer of one item still adds that
	 * item once, because of containsItem.
	 */
	private QuizGroup lookupSection(String sectionName, List<FormField> allFields)
	{
		List<QuizGroup> groups = buildSections();
		
		QuizGroup result = new QuizGroup(sectionName);
		
		List<QuizGroup> hitGroups = new ArrayList<QuizGroup>(); 
		
		if (EmptyUtil.isNotEmpty(groups))
		{
			for (FormField f : allFields)
			{
				for (QuizGroup section : groups)
				{
					QuizItem item = section.findItem(stripFieldName(f));
					if (item != null)
					{
						if (!result.containsItem(item))
						{
							result.addItem(item);
							if (!hitGroups.contains(section))
								hitGroups.add(section);
						}
					}
				}// end of for each qfield group
			}// end of for each all fields
		}
		
		// the score field is taken over only when all items come from a single section
		if (hitGroups.size() == 1)
			result.setScore(hitGroups.get(0).getScore());
		
		// The item count is logged to help trace which items the field list matched.
		ErrorLogger.log("## INSTANT LOOKUP : " + result.getItemCount());
		
		return result;
	}
	
	/**
	 * Clears the flags on the annotations of the question field and of every answer field. It
	 * returns those annotations so callers can report them as changed.
	 */
	private List<Annotation> clearItemAnnotations(QuizItem item)
	{
		item.setResult(QuizResult.NOT_READY);
		List<Annotation> result = new ArrayList<Annotation>();
		
		List<Annotation> temp = formService.getAnnotations(item.getQuestionField());
		if (EmptyUtil.isNotEmpty(temp))
			result.addAll(temp);
		
		List<FormField> afs = item.getAnswerFields();
		for (FormField af : afs)
		{
			temp = formService.getAnnotations(af);
			if (EmptyUtil.isNotEmpty(temp))
				result.addAll(temp);
		}
		
		for (Annotation ann : result)
			ann.setFlags(null);
		
		return result;
	}
	
	/**
	 * Clears the item first, so no flags from an earlier grading remain. It then grades the item
	 * and flags the question annotations as correct or wrong with one shared flags object. Each
	 * marked answer annotation gets its own flags object.
	 */
	private List<Annotation> applyResult(QuizItem item)
	{
		clearItemAnnotations(item);
		
		List<Annotation> result = new ArrayList<Annotation>();
		
		BaseFormField qf = item.getQuestionField();
		
		boolean correct = isCorrect(item);
		item.setResult(correct ? QuizResult.CORRECT : QuizResult.WRONG);
		
		List<Annotation> temp = formService.getAnnotations(qf);
		AnnotationFlags flags;		
		
		if (EmptyUtil.isNotEmpty(temp))
		{			
			flags = new AnnotationFlags();
			if (correct) 
				flags.markCorrect();
			else
				flags.markWrong();
			
			for (Annotation qa : temp)
				qa.setFlags(flags);			
			
			result.addAll(temp);
		}		
		
		// with markAnswersOnlyWhenWrong the answers are marked only for wrong results
		if (!LibConfiguration.markAnswersOnlyWhenWrong || !correct)
		{
			QuizType type = item.getType();
			
			if (type == QuizType.MULTI_CHECK || type == QuizType.SINGLE_RADIO)
			{
				List<QuizAnnotation> qaas = null;
				if (type == QuizType.MULTI_CHECK)
					qaas = getCheckAnnotations(item);
				else if (type == QuizType.SINGLE_RADIO)
					qaas = getRadioAnnotations(item);
			
				if (EmptyUtil.isNotEmpty(qaas))
				{
					for (QuizAnnotation qaa : qaas)
					{
						flags = new AnnotationFlags();
						flags.markAnswer();
						qaa.setFlags(flags);
						result.add(qaa);
					}
				}
			}
			else if (type == QuizType.LINE)
			{
				// For a LINE item, the answer is marked by position: the index of the option whose
				// value equals the expected answer. Nothing is marked when no option matches.
				ChoiceField qf2 = (ChoiceField)item.getAnswerField();					
				String answer = getItemValue(item);
				
				int index = -1;
				
				List<ChoiceItem> items = qf2.getItems();
				for (int j = 0 ; j < items.size() ; j++)
				{
					if (items.get(j).getOptionValue().equals(answer))
					{
						index = j;
						break;
					}
				}
				
				if (index >= 0)
				{
					List<Annotation> qals = formService.getAnnotations(qf2);
					if (EmptyUtil.isNotEmpty(qals))
					{
						for (Annotation qal : qals)
						{
							flags = new AnnotationFlags();
							flags.setAnswerIndex(index);
							qal.setFlags(flags);
							result.add(qal);
						}
					}
				}
			}
			else
			{
				// The remaining types split the expected answer on "^" and give token j to the
				// annotations of answer field j. For example, "Paris^Rome" puts "Paris" on the
				// first field and "Rome" on the second.
				String answer = getItemValue(item);
				
				String[] tokens = answer.split("\\^");
				
				List<FormField> afs = item.getAnswerFields();					
				for (int j = 0 ; j < afs.size() ; j++)
				{
					FormField af = afs.get(j);
					
					List<Annotation> qtas = formService.getAnnotations(af);	
					if (EmptyUtil.isNotEmpty(qtas))
					{
						for (Annotation qta : qtas)
						{
							flags = new AnnotationFlags();
							flags.setAnswerText(tokens[j]);
							qta.setFlags(flags);
							result.add(qta);
						}
					}// end of if qtas != null
				}// end of for afs
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the check box annotations whose export value is one of the expected tokens. It
	 * returns null when the item is not MULTI_CHECK or has no expected answer.
	 */
	private List<QuizAnnotation> getCheckAnnotations(QuizItem item)
	{
		String answer = getItemValue(item);
		
		List<QuizAnnotation> result = null;
		
		if ((item.getType() == QuizType.MULTI_CHECK) && !EmptyUtil.isEmpty(answer))
		{
    		result = new ArrayList<QuizAnnotation>();
    		
    		List<FormField> afs = item.getAnswerFields();
    		
    		for (FormField af : afs)
    		{
    			List<Annotation> temp = formService.getAnnotations(af);
    			if (EmptyUtil.isNotEmpty(temp))
				{
					for (Annotation qa : temp)
					{
						if (qa instanceof CheckBoxAnnotation)
						{
							CheckBoxAnnotation qca = (CheckBoxAnnotation)qa;													
				    		// Each token of the stored answer is compared whole: "B" matches in
				    		// "A^B^C", but not in "AB^C".
				    		if (Arrays.asList(answer.split("\\^")).contains(qca.getExportValue()))
				    			result.add(qca);
						}
					}
				}
    		}
		}
		return result;
	}
	
	/**
	 * Returns the outline shape annotations of the answer field whose export value equals the
	 * whole expected answer. It returns null when the item is not SINGLE_RADIO or has no expected
	 * answer.
	 */
	private List<QuizAnnotation> getRadioAnnotations(QuizItem item)
	{
		String answer = getItemValue(item);
		
		List<QuizAnnotation> result = null;
		
		if ((item.getType() == QuizType.SINGLE_RADIO) && !EmptyUtil.isEmpty(answer))
		{
    		result = new ArrayList<QuizAnnotation>();
    		
    		FormField af = item.getAnswerField();
    			
			List<Annotation> temp = formService.getAnnotations(af);
			if (EmptyUtil.isNotEmpty(temp))
			{
				for (Annotation qa : temp)
				{
					if (qa instanceof OutlineShapeAnnotation)
					{
						OutlineShapeAnnotation qra = (OutlineShapeAnnotation)qa;
			    		if (answer.equals(qra.getExportValue()))
			    			result.add(qra);
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Compares user values with the expected answer. MULTI_TEXT and MULTI_CHECK compare
	 * "^"-separated tokens, and every other type compares the single answer field with the whole
	 * answer.
	 */
	private boolean isCorrect(QuizItem item)
	{
		boolean result = false;
		String realAnswer = getItemValue(item);
		
		final QuizType type = item.getType();
		
		if (type == QuizType.MULTI_TEXT)
		{
			final List<FormField> childFields = item.getAnswerFields();
	    	
	    	if (item.isIgnoreOrder())
	    	{
	    		if (item.isIgnoreCase())
	    			realAnswer = realAnswer.toLowerCase();
	    		
	    		String sa = "^" + realAnswer + "^";
	    			
	    		for (FormField cf : childFields)
	    		{
	    			String r = cf.getValue();
	    			if (!EmptyUtil.isEmpty(r))
	    			{
	    				if (item.isIgnoreCase()) r = r.toLowerCase();
	    				
	    				// Each non-empty user value cuts one whole token out of the expected
	    				// text (a value holding "^" is no token), then separators are removed.
	    				// The item is correct when nothing is left. For example, expected
	    				// "red^blue" and user "Blue", "red" with ignore case gives "^", then "",
	    				// so it is correct; expected "4^4" and user "4" leaves "4".
	    				if (r.indexOf('^') < 0)
	    					sa = sa.replaceFirst(Pattern.quote("^" + r + "^"), "^");
	    			}
	    		}
	    		
	    		String f = "^";
	    		if (item.isIgnoreCase()) f = f.toLowerCase();
	    		
	    		// Once matched tokens are cut out, only the separators and unmatched tokens
	    		// remain. The trim means a leftover made only of spaces still counts as correct. A
	    		// user value that matches no remaining token leaves the text unchanged.
	    		sa = sa.replace(f, "");	    		
	    		sa = sa.trim();
	    		
	    		result = EmptyUtil.isEmpty(sa);
	    	}
	    	else
	    	{
	    		// In order mode, field i must equal token i. The first mismatch returns false, and
	    		// a null user value never matches.
	    		String[] tokens = realAnswer.split("\\^");
	    		
	    		for (int i = 0 ; i < childFields.size() ; i++)
	    		{
	    			FormField cf = childFields.get(i);
		    		
		    		String sa = cf.getValue();
		    		String ra = tokens[i];
		    		
		    		if (item.isIgnoreCase())
		    		{
		    			if (sa != null)
		    				sa = sa.toLowerCase();
		    			
		    			if (ra != null)
		    				ra = ra.toLowerCase();
					}
	
					if (!ra.equals(sa))
						return false;
	    		}
	    		
	    		result = true;
	    	}
		}
		else if (type == QuizType.MULTI_CHECK)
    	{
    		// Check boxes are compared as a multiset and always case-sensitively. The count of
    		// non-empty user values must equal the token count, and each token must remove one
    		// equal value. For example, expected "A^C" with "C","A" is correct, but "A","B" leaves
    		// "B" and fails.
    		String[] tokens = realAnswer.split("\\^");
    		List<FormField> childFields = item.getAnswerFields();
    		List<String> userTokens = new ArrayList<String>();
    		for (FormField cf : childFields)
    		{
    			String t = cf.getValue();
    			if (EmptyUtil.isNotEmpty(t))
    				userTokens.add(t);
    		}
    		
    		if (tokens.length == userTokens.size())
    		{
	    		for (String t : tokens)
				{
					if (!userTokens.remove(t))
	    				break;
				}
	    		
	    		if (EmptyUtil.isEmpty(userTokens))
	    			result = true;
    		}
    	}
		else
		{
			// The single-field types, including LINE, compare the one answer field value with the
			// whole expected answer. A null value is graded wrong.
			FormField qa = item.getAnswerField();
			String sa = qa.getValue();
			
			if (sa != null)
			{
				if (item.isIgnoreCase())
				{
					if (sa.equalsIgnoreCase(realAnswer))
						result = true;
				}
				else
				{
					if (sa.equals(realAnswer))
						result = true;
				}
			}
		}
		
		return result;
	}
	
	public static boolean isQuestionField(FormField f)
	{
		return isQuizField(f) && f.getFullName().endsWith(".Q");
	}
	
	public static boolean isAnswerField(FormField f)
	{
    	// An answer field either ends in ".A" or carries a suffix after ".A.", as in
    	// "EZPDFTEST_S1.3.A.2". This lets one item have several answer fields.
    	return isQuizField(f) && (f.getFullName().endsWith(".A") || RegexUtil.testInclude(f.getFullName(), "\\.A\\..+$"));
	}
	
	public static boolean isScoreField(FormField f)
	{
		// A score field must also be a TextField. A non-text field ending in ".SCORE" is treated
		// as an item field instead.
		return isQuizField(f) && (f instanceof TextField) && f.getFullName().endsWith(".SCORE");
	}
	
	private static String stripFieldName(FormField f)
	{
		// Removes the prefix, then a trailing ".Q" or ".A", then any ".A.<suffix>" tail. For
		// example, "EZPDFTEST_S1.3.A.2" becomes "S1.3".
		return f.getFullName().replace("EZPDFTEST_", "").replaceAll("\\.[QA]$", "").replaceAll("\\.A\\..+$", "");
	}
	
	private static boolean isQuizField(FormField f)
    {
		return f.getFullName().startsWith("EZPDFTEST_");
    }
}

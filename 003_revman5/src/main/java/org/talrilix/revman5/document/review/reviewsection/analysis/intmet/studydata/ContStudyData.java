/*
 * Computes one study's effect estimate for a continuous outcome from group totals, means and
 * standard deviations, writing every result into fields inherited from NumericStudyData. calculate
 * first checks the inputs, then computes a mean difference or a bias-corrected standardised mean
 * difference, with a confidence interval scaled by the outcome's study CI factor.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata;

import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.ContOutcome;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;

public class ContStudyData extends NumericStudyData {

	public ContStudyData(ReviewSection parent, Study study)
	{
		super(parent, study);
	}

	// copy constructor
	public ContStudyData(ContStudyData studyData)
	{
		super(studyData);
	}

	@Override
	public String getTag() {
	    return "CONT_DATA";
	}

	@Override
	public void calculate()
	{
		ContOutcome outcome = (ContOutcome)getOutcome();

		// Group sizes are taken directly from the entered totals.
		n1 = total1;
		n2 = total2;
		n = n1 + n2;

		// The condition is negated so that a NaN standard deviation also counts as a data error;
		// any failure sets every result to zero and marks the study as not estimable.
		if(!(sd1 >= 0 && sd2 >= 0 && n1 > 0 && n2 > 0))
		{
			dataError = true;
			effectSize = 0;
			ciStart = 0;
			ciEnd = 0;
			v = 0;
			se = 0;
			weight = 0;
			weightNorm = 0;
			estimable = false;
			return;
		}
		dataError = false;

		// For effect measures other than MD and SMD, and for the zero-SD cases below, only
		// estimable may change; the other result fields keep whatever values they already had.
		switch(outcome.getEffectMeasure())
		{
		 case MD:
			 if( sd1 == 0 || sd2 == 0 || n1 == 0 || n2 == 0 ) {
				 estimable = false;
				 break;
			 }

			 effectSize = mean1 - mean2;
			 // Example: sd1=2, n1=4, sd2=3, n2=9 gives v = 4/4 + 9/9 = 2 and se ≈ 1.414.
			 v = Math.pow(sd1, 2)/n1 + Math.pow(sd2, 2)/n2;
			 se = Math.sqrt(v);
			 weight = 1 / v; // calculated regardless of outcome.getMethod() value

			 ciStart = effectSize - outcome.getCiStudy().getFactor() * se;
			 ciEnd = effectSize + outcome.getCiStudy().getFactor() * se;
			 estimable = true;

			 break;
		 case SMD:
			 // A total of 2 is excluded because the pooled standard deviation below divides by n -
			 // 2.
			 if(n1 == 0 || n2 == 0 || sd1 == 0 || sd2 == 0 || (n == 2) )
			 {
				 estimable = false;
				 break;
			 }

			 // pooled standard deviation and bias-corrected standardised mean difference
			 double s = Math.sqrt(((n1 - 1) * Math.pow(sd1, 2) + (n2 - 1) * Math.pow(sd2, 2)) / (n - 2));
			 double g = (mean1 - mean2) / s * (1 - (3 / (4 * n - 9)));
			 v = n / (n1 * n2) + Math.pow(g, 2) / (2 * (n - 3.94));
			 effectSize = g;
			 se = Math.sqrt(v);
			 weight = 1 / Math.pow(se, 2);

             ciStart = effectSize - outcome.getCiStudy().getFactor()*se;
			 ciEnd = effectSize + outcome.getCiStudy().getFactor()*se;
			 estimable = true;
			 break;
		 default:
			 break;
		}
	}

	@Override
	public String getHelpId()
	{
		return Help.CONT_STUDY_DATA_HELP_ID!=null ?
				Help.CONT_STUDY_DATA_HELP_ID:
						super.getHelpId();
	}

	@Override
	public String[] getHandbookHelpIds()
	{
		return Help.HB_CONT_STUDY_DATA_HELP_ID!=null ?
				Help.HB_CONT_STUDY_DATA_HELP_ID:
						super.getHandbookHelpIds();
	}

}

/*
 * Computes one study's effect estimate for a dichotomous outcome. It builds a 2x2 table (a, b
 * events and non-events in group 1; c, d in group 2), swapping events with non-events when the
 * outcome asks for it. After checking that the counts are valid, it computes a risk difference,
 * risk ratio, odds ratio or Peto odds ratio. Each measure gets a variance, a weight (a
 * Mantel-Haenszel weight when the method is MH, otherwise the inverse of the variance) and a
 * confidence interval scaled by the outcome's CI factor. The ratio measures also store base-10
 * logs for plotting on a log scale.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata;

import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;

public class DichStudyData extends NumericStudyData {

	public DichStudyData(ReviewSection parent, Study study)
	{
		super(parent, study);
	}

	// copy constructor
	public DichStudyData(DichStudyData studyData)
	{
		super(studyData);
	}

	@Override
	public String getTag() {
	    return "DICH_DATA";
	}

	@Override
	public void calculate()
	{
		DichOutcome outcome = (DichOutcome)getOutcome();
		// With the swap on, total1=50 and events1=10 give a=40 and b=10.
		a = !outcome.getSwapEvents() ? (double)events1 : (double)(total1 - events1);
		b = total1 - a;
		c = !outcome.getSwapEvents() ? (double)events2 : (double)(total2 - events2);
		d = total2 - c;

		n1 = total1;
		n2 = total2;
		n = n1 + n2;

		// Event counts must lie between 0 and their group total, and both totals must be positive;
		// otherwise every result is set to zero.
		if(!(a >= 0 && c >= 0 && a <= n1 && c <= n2 && n1 > 0 && n2 > 0))
		{
			dataError = true;
			effectSize = 0;
			ciStart = 0;
			ciEnd = 0;
			logEffectSize = 0;
			logCIStart = 0;
			logCIEnd = 0;
			v = 0;
			se = 0;
			weight = 0;
			weightNorm = 0;
			estimable = false;
			return;
		}
		dataError = false;

		switch(outcome.getEffectMeasure())
		{
		 case RD:
			 if(n1 == 0 || n2 == 0)
			 {
				 estimable = false;
				 break;
			 }

			 // unadjusted totals, used for the MH weight
			 double n1Org = n1;
			 double n2Org = n2;
			 double nOrg = n;
			 // The effect is taken before the correction, so only the variance uses adjusted
			 // cells. Example: a=0, n1=10, c=2, n2=10 gives RD = -0.2; the cells then become 0.5,
			 // 10.5, 2.5, 8.5 and both totals become 11.
			 effectSize = a/n1 - c/n2;
			 if(a == 0 || b == 0 || c == 0 || d == 0)
			 {
				 a += 0.5;
				 b += 0.5;
				 c += 0.5;
				 d += 0.5;
				 n1 += 1;
				 n2 += 1;
				 n += 2;
			 }
			 v = a*b/Math.pow(n1, 3) + c*d/Math.pow(n2, 3);
			 se = Math.sqrt(v);
			 weight = outcome.getMethod() == NumericOutcome.Method.MH ?
					 (n1Org * n2Org) / nOrg : 1 / v;
			 ciStart = effectSize - outcome.getCiStudy().getFactor() * se;
			 ciEnd = effectSize + outcome.getCiStudy().getFactor() * se;
			 estimable = true;
			 break;
		 case RR:
			 // With no events in either group, the ratio is undefined.
			 if(n1 == 0 || n2 == 0 || (a == 0 && c == 0))
			 {
				 estimable = false;
				 break;
			 }

			 // Adds 0.5 to every cell when a group has no events or only events, which keeps the
			 // reciprocals and the log finite.
			 if(a == 0 || c == 0 || a == n1 || c == n2)
			 {
				 a += 0.5;
				 b += 0.5;
				 c += 0.5;
				 d += 0.5;
				 n1 += 1;
				 n2 += 1;
				 n += 2;
			 }

			 // After the correction, b and d both equal 0.5 only when every participant in both
			 // groups had the event, and the ratio is then set to 1.
			 effectSize = (b == 0.5 && d == 0.5) ? 1 : a * n2/(c * n1);
			 v = 1/a + 1/c - 1/n1 - 1/n2;
			 se = Math.sqrt(v);
			 lnEffectSize = Math.log(effectSize);
			 weight = outcome.getMethod() == NumericOutcome.Method.MH ?
					 c * n1 /(n1+n2) : 1 / v;
			 ciStart = Math.exp(lnEffectSize - outcome.getCiStudy().getFactor() * se);
			 ciEnd = Math.exp(lnEffectSize + outcome.getCiStudy().getFactor() * se);

			 logEffectSize = Math.log10(effectSize);
			 logCIStart = Math.log10(ciStart);
			 logCIEnd = Math.log10(ciEnd);
			 estimable = true;
			 break;
		 case OR:
			 // Not estimable when neither group has events, or when every participant in both
			 // groups had the event.
			 if((a == 0 && c == 0) || (b == 0 && d == 0))
			 {
				 estimable = false;
				 break;
			 }

			 if(a == 0 || b == 0 || c == 0 || d == 0)
			 {
				 a += 0.5;
				 b += 0.5;
				 c += 0.5;
				 d += 0.5;
				 n1 += 1;
				 n2 += 1;
				 n += 2;
			 }

			 effectSize = (a*d)/(b*c);
			 v = 1/a + 1/b + 1/c + 1/d;
			 se = Math.sqrt(v);
			 lnEffectSize = Math.log(effectSize);
			 weight = outcome.getMethod() == NumericOutcome.Method.MH ?
					 (b * c) / (n1+n2) : 1/v;
			 ciStart = Math.exp(lnEffectSize - outcome.getCiStudy().getFactor() * se);
			 ciEnd = Math.exp(lnEffectSize + outcome.getCiStudy().getFactor() * se);

			 logEffectSize = Math.log10(effectSize);
			 logCIStart = Math.log10(ciStart);
			 logCIEnd = Math.log10(ciEnd);
			 estimable = true;
			 break;
		 case PETO_OR:
			 if(n <= 1)
			 {
				 estimable = false;
				 break;
			 }

			 v = ((n1/n) * (n2/(n*(n-1)))) * (a+c) * (b+d);
			 // observed minus expected events in group 1
			 o_e = a - n1*(a+c)/n;

			 // v is zero when a+c or b+d is zero, which would make the log odds ratio below divide
			 // by zero.
			 if(v <= 0)
			 {
				 estimable = false;
				 break;
			 }

			 // The log odds ratio is estimated as (O - E) / V, with weight V and standard error
			 // 1/sqrt(V).
			 lnEffectSize = o_e / v;
			 weight = v;
			 se = Math.sqrt(1/v);
			 effectSize = Math.exp(lnEffectSize);
			 ciStart = Math.exp(lnEffectSize - outcome.getCiStudy().getFactor() * se);
			 ciEnd = Math.exp(lnEffectSize + outcome.getCiStudy().getFactor() * se);

			 logEffectSize = Math.log10(effectSize);
			 logCIStart = Math.log10(ciStart);
			 logCIEnd = Math.log10(ciEnd);
			 estimable = true;
			 break;
		 default:
			 break;
		}
	}

	@Override
	public String getHelpId()
	{
		return Help.DICH_STUDY_DATA_HELP_ID!=null ?
				Help.DICH_STUDY_DATA_HELP_ID:
				super.getHelpId();
	}

	@Override
	public String[] getHandbookHelpIds()
	{
		return Help.HB_DICH_STUDY_DATA_HELP_ID!=null ?
				Help.HB_DICH_STUDY_DATA_HELP_ID:
				super.getHandbookHelpIds();
	}

}

<?php
// The functions that pages include when php-features is "yes".

// Today's date, as the example's page shows it.
function page_date() {
	return date('Y-m-d');
}
?>
